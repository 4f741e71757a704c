/*
 * Stops the instant alert as a background job: run gives backgroundJob the suffix and a block that
 * builds an InstantAlertStopTask, which calls InstantAlertViewModel.stop with the block's
 * CoroutineScope receiver available.
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import alarmhistory.coroutines.HistoryEvent
import app.bralatra.coroutines.backgroundJob
import kotlinx.coroutines.CoroutineScope

class InstantAlertStopJob(
    private val jobSuffix: String,
    private val viewModel: InstantAlertViewModel
) {
    suspend fun run() {
        viewModel.backgroundJob(jobSuffix) { InstantAlertStopTask(jobSuffix, viewModel)(this) }
    }

    class InstantAlertStopTask(
        private val jobSuffix: String,
        private val viewModel: InstantAlertViewModel
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            val jobId = "job-" + jobSuffix
            try {
                // The stop is always recorded with the INSTANT_STOPPED_MANUAL history event, and a
                // Throwable from it is logged under the "job-" prefixed id, not rethrown.
                viewModel.stop(HistoryEvent.INSTANT_STOPPED_MANUAL)
            } catch (e: Throwable) {
                WTApplication.errors.logError(e, jobId, false)
            }
        }
    }
}
