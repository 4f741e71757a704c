package app.bralatra.backup

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.coroutineScope
import db.PerformanceTracer

 /**
  * Runs the restore task in its own scope under a job ID and with a timeout.
  * @param retryDelay The time in seconds after which the task is cancelled and [errorHandler] is called.
  */
class RestoreLaunchCoroutine(
    val tag: String,
    val retryDelay: Int,
    val errorHandler: (suspend () -> Unit)?,
    val viewModel: AlarmButtonsState
) {
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend operator fun invoke() {
        coroutineScope {
            val jobId = "job-$tag"
            try {
                try {
                    // retryDelay is in seconds, so 30 gives a 30000 ms limit. A zero or negative
                    // value times out at once.
                    withTimeout(retryDelay * 1000L) {
                        val trace = PerformanceTracer.startTrace("ERIVM.onRestoreClicked")
                        try {
                            val actualViewModel = viewModel.stateReference.get() as? EmailBackupViewModel
                            actualViewModel?.restoreItem(viewModel)
                        } finally {
                            // Stops the trace even when the timeout cancels the restore.
                            trace.stop()
                        }
                    }
                } catch (throwable: Throwable) {
                    // A timeout goes to the handler when there is one; everything else is reported below.
                    if (throwable is TimeoutCancellationException && errorHandler != null) {
                        errorHandler.invoke()
                    } else {
                        throw throwable
                    }
                }
            } catch (throwable: Throwable) {
                // Timeouts without a handler, other failures and errors from the handler itself
                // all end here, reported under the job ID rather than thrown.
                WTApplication.errors.reportError(throwable, jobId, false)
            }
        }
    }
}
