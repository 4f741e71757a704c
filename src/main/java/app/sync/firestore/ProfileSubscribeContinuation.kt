/*
 * Runs a RetryJobContinuation inside its own coroutineScope, so invoke suspends until that job has
 * finished.
 */
package app.sync.firestore

import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.coroutineScope

/**
 * Thin wrapper that runs RetryJobContinuation in its own coroutineScope. Every
 * constructor argument is passed through unchanged.
 */
class ProfileSubscribeContinuation(
    private val profileId: String,
    private val delaySeconds: Int,
    private val onFailure: (suspend () -> Unit)?,
    private val subscriptionKey: String,
    private val listenerTag: String,
    private val querySnapshot: QuerySnapshot?,
    private val documentRef: FirebaseFirestoreException?,
    private val profileIndexWriter: ProfileIndexCollectionFS
) {
    suspend operator fun invoke() {
        // RetryJobContinuation catches every Throwable itself, so in practice only a failure while
        // logging can escape this scope.
        coroutineScope {
            RetryJobContinuation(
                profileId = profileId,
                delaySeconds = delaySeconds,
                onFailure = onFailure,
                subscriptionKey = subscriptionKey,
                listenerTag = listenerTag,
                querySnapshot = querySnapshot,
                documentRef = documentRef,
                profileIndexWriter = profileIndexWriter
            ).invoke()
        }
    }
}
