package app.sync.firestore

import app.bralatra.infrastructure.WTApplication
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.FirebaseFirestore
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder

/**
 * Subscribes to memberships where duid == Authentication.getDeviceUser().
 * Any current subscription is cleared first; changes arrive through the
 * Firestore snapshot listener.
 */
internal suspend fun subscribeCollectionStarter(){

    // Stop current collection
    MembershipCollectionFS.clearSubscription(false)

    // Update collectionKey to track current deviceUser
    MembershipCollectionFS.collectionKey = Authentication.getDeviceUser()

    AnalyticsLogger.Analytics.logEvent("wta_subscribeCollection", "MembershipCollection")

    // Get current deviceUser for query
    val deviceUser = Authentication.getDeviceUser()

    // Get Firestore instance
    val firestore = try {
        // The lookup runs before getInstance. Any Throwable from either is reported under
        // "getFirestore" and not rethrown.
        DatabaseHolder.initialize()
        FirebaseFirestore.getInstance()
    } catch (exception: Throwable) {
        WTApplication.errors.reportError(exception, "getFirestore", false)
        null
    }

    // Create query for memberships where duid == deviceUser
    val collectionRef = firestore!!.collection("memberships")
    // The device user is read once here, so the listener keeps matching that duid until the next
    // subscribe replaces it.
    val query = collectionRef.where(Filter.equalTo("duid", deviceUser))

    // Subscribe to query snapshots
    MembershipCollectionFS.listenerRegistration = query.addSnapshotListener(SnapshotListener())
}
