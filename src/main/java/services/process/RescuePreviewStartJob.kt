/*
 * Runs service.initData(count, timestamp) under a limit of delaySeconds seconds. If the limit is
 * hit and onRetry is set, onRetry runs instead of failing. Any other error is caught by the outer
 * handler and reported under the tag "job-<jobName>" instead of being thrown. This includes a
 * timeout with no onRetry and an error thrown by onRetry itself.
 */
package services.process

import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.services.foreground.RescuePreviewService
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Background job that initializes the RescuePreview service data within a timeout.
 */
class RescuePreviewStartJob(
    private val jobName: String,
    private val delaySeconds: Int,
    private val onRetry: (suspend () -> Unit)?,
    private val service: RescuePreviewService,
    private val count: Int,
    private val timestamp: Long
) {
    class RescuePreviewJob(
        private val jobName: String,
        private val delaySeconds: Int,
        private val onRetry: (suspend () -> Unit)?,
        private val service: RescuePreviewService,
        private val count: Int,
        private val timestamp: Long
    ) {
        suspend fun run() {
            // Tag used when reporting any error from this job.
            val cLog = "job-$jobName"
            try {
                try {
                    class RescuePreviewDelayJob(
                        private val service: RescuePreviewService,
                        private val count: Int,
                        private val timestamp: Long
                    ) {
                        suspend fun run() {
                            service.initData(count, timestamp)
                        }
                    }

                    // The seconds are turned into Long milliseconds, so 5 gives 5000 ms. A zero or
                    // negative value times out at once.
                    withTimeout(delaySeconds * 1000L) {
                        RescuePreviewDelayJob(service, count, timestamp).run()
                    }
                } catch (e: Throwable) {
                    // on timeout, hand over to the callback if there is one
                    if (e is TimeoutCancellationException && onRetry != null) onRetry()
                    else throw e
                }
            } catch (e: Throwable) {
                // Errors stop here and are not thrown to the caller.
                WTApplication.reportError(e, cLog, false)
            }
        }
    }

    suspend fun run() {
        // coroutineScope suspends until the job and any child coroutines it starts have finished.
        kotlinx.coroutines.coroutineScope { RescuePreviewJob(jobName, delaySeconds, onRetry, service, count, timestamp).run() }
    }
}
