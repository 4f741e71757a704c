/*
 * Runs a SnapshotWriteContinuation under a time limit of delaySeconds. On timeout it falls back to
 * onFailure when one is given. Any other error goes to the application error log under the name
 * "job-<profileId>".
 */
package app.sync.firestore

import app.bralatra.infrastructure.WTApplication
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class RetryJobContinuation(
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
        val jobName = "job-$profileId"
        try {
            try {
                // Converts seconds to milliseconds; 5 gives 5000, and zero or a negative value
                // makes withTimeout time out at once.
                val ms = delaySeconds * 1000L
                withTimeout(ms) {
                    SnapshotWriteContinuation(
                        subscriptionKey = subscriptionKey,
                        listenerTag = listenerTag,
                        querySnapshot = querySnapshot,
                        documentRef = documentRef,
                        profileIndexWriter = profileIndexWriter
                    ).invoke()
                }
            } catch (e: Throwable) {
                // A timeout falls back to onFailure when one is given; anything else is logged below
                if (e is TimeoutCancellationException && onFailure != null) {
                    // Runs outside the timeout block, so onFailure has no time limit; anything it
                    // throws reaches the outer catch.
                    onFailure.invoke()
                } else {
                    throw e
                }
            }
        } catch (e: Throwable) {
            // Also receives errors rethrown above, including a timeout when onFailure is null, so
            // invoke returns normally unless logging itself fails.
            WTApplication.errors.logError(e, jobName, false)
        }
    }
}
