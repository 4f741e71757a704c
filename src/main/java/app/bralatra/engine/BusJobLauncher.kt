/*
 * Runs a suspend block under a time limit of delaySeconds, calls the optional onTimeout fallback
 * when that limit expires, and sends any other failure, including one from the fallback, to the
 * error reporter. launch builds a new runner inside coroutineScope and waits for it to finish.
 */
package app.bralatra.engine

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class BusJobLauncher(
  private val jobName: String,
  private val delaySeconds: Int,
  private val onTimeout: (suspend () -> Unit)?,
  private val block: suspend () -> Unit,
) {
  class BusJobRunner(
    private val jobName: String,
    private val delaySeconds: Int,
    private val onTimeout: (suspend () -> Unit)?,
    private val block: suspend () -> Unit,
  ) {
    suspend fun runJob() {
      val jobName = "job-${this.jobName}"
      try {
        try {
          // Seconds become milliseconds as a Long, so 30 gives 30000, and the Long factor keeps
          // large values from overflowing Int.
          withTimeout(delaySeconds * 1000L) {
            block()
          }
        } catch (e: Throwable) {
          // Only a timeout with a fallback is handled here; anything else is reported below
          if (e is TimeoutCancellationException && onTimeout != null) {
            onTimeout.invoke()
          } else {
            throw e
          }
        }
      } catch (t: Throwable) {
        // The error is reported under the "job-" prefixed name and not rethrown, so runJob returns
        // normally to its caller.
        WTApplication.errors.reportError(t, jobName, false)
      }
    }
  }

  suspend fun launch() { coroutineScope { BusJobRunner(jobName, delaySeconds, onTimeout, block).runJob() } }
}
