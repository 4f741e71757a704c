package app.sync.firestore

import com.google.firebase.firestore.c_2
import ga.s_2
import errors.SubscriptionErrorHandler
import app.bralatra.engine.FirestoreDB

class SnapshotWriteContinuation(
    private val subscriptionKey: String,
    private val listenerTag: String,
    private val querySnapshot: s_2?,
    private val documentRef: c_2?,
    private val profileIndexWriter: ProfileIndexCollectionFS
) {
    suspend operator fun invoke() {
        val fromCache = querySnapshot?.f?.b ?: false
        // docCount is floored at 1, so a null snapshot or an empty result is still recorded as one
        // document.
        val settedChunkSize = querySnapshot?.a()?.size ?: 0
        FirestoreDB.addStat(
            subscriptionKey = subscriptionKey,
            source = listenerTag,
            op = 3,
            fromCache = fromCache,
            docCount = Math.max(settedChunkSize, 1)
        )
        // The stat is recorded on both paths. The snapshot reaches the index writer only when
        // documentRef is null.
        if (documentRef == null) {
            profileIndexWriter.handleCollectionChanged(querySnapshot)
        } else {
            SubscriptionErrorHandler.handle(documentRef, subscriptionKey)
        }
    }
}
