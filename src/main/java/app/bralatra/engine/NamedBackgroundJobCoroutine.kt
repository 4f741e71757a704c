/*
 * Runs the settings check under a time limit of delaySeconds and logs failures instead of letting
 * them propagate from run. When the limit passes, the optional onTimeout callback runs; other
 * errors, and errors thrown by that callback, go to WTApplication.logError under the key
 * job-<name>.
 */
package app.bralatra.engine

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class NamedBackgroundJobCoroutine(private val name: String, private val delaySeconds: Int, private val onTimeout: (suspend () -> Unit)?, private val settingsIds: List<String>) {
    suspend fun run() {
        val key = "job-$name"
        try {
            // Seconds become milliseconds here, so 5 gives 5000.
            withTimeout(delaySeconds.toLong() * 1000) {
                SettingsCheckRunnerCoroutine(settingsIds).run()
            }
        } catch (e: Throwable) {
            // a timeout runs the fallback if one is given; any other failure is logged under the job key
            try {
                if (e is TimeoutCancellationException && onTimeout != null) {
                    onTimeout.invoke()
                } else {
                    throw e
                }
            } catch (e: Throwable) {
                WTApplication.logError(e, key, false)
            }
        }
    }
}
