package app.sync.firestore

import com.google.firebase.firestore.c_2
import ga.s_2
import util.CoroutineUtils

/**
 * Thin wrapper that runs RetryJobContinuation through CoroutineUtils.runCoroutine. Every
 * constructor argument is passed through unchanged.
 */
class ProfileSubscribeContinuation(
    private val profileId: String,
    private val delaySeconds: Int,
    private val onFailure: (suspend () -> Unit)?,
    private val subscriptionKey: String,
    private val listenerTag: String,
    private val querySnapshot: s_2?,
    private val documentRef: c_2?,
    private val profileIndexWriter: ProfileIndexCollectionFS
) {
    suspend operator fun invoke() {
        CoroutineUtils.runCoroutine {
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
