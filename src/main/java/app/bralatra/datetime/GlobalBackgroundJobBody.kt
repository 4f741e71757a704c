/*
 * Runs a block under a timeout and reports any failure under a "job-" name, so nothing propagates
 * to the caller.
 */
package app.bralatra.datetime

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun CoroutineScope.globalBackgroundJobBody(
        jobName: String, delaySeconds: Int, block: suspend () -> Unit, onTimeout: (suspend () -> Unit)? = null
) {
    val name = "job-$jobName"
    try {
        try {
            // The seconds become milliseconds, so 5 gives 5000 ms; zero or a negative value times
            // out at once.
            withTimeout(delaySeconds * 1000L) { globalBackgroundJobBlock(block) }
        } catch (e: TimeoutCancellationException) {
            // With no onTimeout handler, the timeout is rethrown so the outer catch reports it.
            if (onTimeout != null) onTimeout() else throw e
        }
    } catch (e: Throwable) {
        WTApplication.errors.report(e, name, false)
    }
}
