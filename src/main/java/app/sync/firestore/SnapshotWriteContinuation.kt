/*
 * Records a listener statistic for one query snapshot. Then it either passes the snapshot to
 * profileIndexWriter or logs the Firestore error it was given.
 */
package app.sync.firestore

import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import app.bralatra.engine.FirestoreDB

class SnapshotWriteContinuation(
    private val subscriptionKey: String,
    private val listenerTag: String,
    private val querySnapshot: QuerySnapshot?,
    private val documentRef: FirebaseFirestoreException?,
    private val profileIndexWriter: ProfileIndexCollectionFS
) {
    suspend operator fun invoke() {
        val fromCache = querySnapshot?.metadata?.isFromCache ?: false
        // Number of document changes, 0 for a null snapshot; the max below makes each call count
        // as at least 1.
        val settedChunkSize = querySnapshot?.documentChanges?.size ?: 0
        FirestoreDB.addStat(
            subscriptionKey,
            listenerTag,
            3,
            fromCache,
            Math.max(settedChunkSize, 1)
        )
        // A null exception means success; the snapshot is forwarded even when it is null.
        if (documentRef == null) {
            profileIndexWriter.handleCollectionChanged(querySnapshot)
        } else {
            documentRef.logFirestoreError(subscriptionKey)
        }
    }
}
