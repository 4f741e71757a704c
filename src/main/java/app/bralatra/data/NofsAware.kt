/*
 * Lets items kept in Room and Firestore record whether they were saved while signed out, and uses
 * one sign-in check both for that flag and for gating network work. checkAndSetNofs overwrites any
 * earlier value, so an item saved again after sign-in is no longer marked as local-only.
 */
package app.bralatra.data

import com.google.firebase.Timestamp
import firebase.Authentication

/**
 * An item kept in Room and in Firestore. nofs ("no Firestore") marks an item that was saved while
 * no user was signed in: it lives only on the device and its Firestore writes are skipped.
 */
interface NofsAware {
    val servertime: Timestamp?
    var nofs: Boolean?

    /** Marks the item by the current sign-in state; call it before deciding on a Firestore write. */
    fun checkAndSetNofs() {
        nofs = Checker.isNofs()
    }

    object Checker {
        /** True while no user is signed in, so nothing may go to Firestore. */
        @JvmStatic
        fun isNofs(): Boolean = !Authentication.isSignedIn
    }

    companion object {
        /** Whether network operations have to be skipped now (see [Checker.isNofs]). */
        @JvmStatic
        fun noNetworkOps(): Boolean = Checker.isNofs()
    }
}
