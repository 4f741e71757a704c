package app.sync.firestore

import app.bralatra.engine.FirestoreDB
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import firebase.DatabaseHolder
import db.PerformanceTracer
import membership.Membership
import tasks.awaitTask

object MembershipFS {
    /**
     * Gets a single membership document from Firestore.
     * @param membershipKey The membership document ID
     * @return Membership object or null if the document does not exist
     */
    suspend fun getMembership(membershipKey: String, fromServer: Boolean): Membership?{
        // The trace covers setup, the request and the await, and ends before the document is
        // mapped.
        val trace = PerformanceTracer.startTrace("getMembership")

        // Track request count
        FirestoreDB.addStat("getMembership", "memberships", 3)

        val firestore = try {
            DatabaseHolder.initialize()
            FirebaseFirestore.getInstance()
        } catch (exception: Throwable) {
            WTApplication.errors.reportError(exception, "getFirestore", false)
            null
        }

        val documentRef = firestore!!.collection("memberships").document(membershipKey)
        // fromServer forces Source.SERVER. Source.DEFAULT lets Firestore answer from its cache
        // when the server cannot be reached.
        val task = documentRef.get(if (fromServer) Source.SERVER else Source.DEFAULT)

        val document = task.awaitTask("getMembership")

        trace.stop()
        
        // toObject gives null when the document does not exist.
        return document?.toObject(Membership::class.java)
    }

}
