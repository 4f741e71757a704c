/*
 * Runs InstantAlertViewModel.restart as a background job: run passes backgroundJob the suffix and
 * a block that builds an InstantAlertRestartTask and calls it with the block's CoroutineScope
 * receiver.
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import app.bralatra.coroutines.backgroundJob
import kotlinx.coroutines.CoroutineScope

class InstantAlertRestartJob(
    private val jobSuffix: String,
    private val viewModel: InstantAlertViewModel
) {
    suspend fun run() {
        viewModel.backgroundJob(jobSuffix) { InstantAlertRestartTask(jobSuffix, viewModel)(this) }
    }

    class InstantAlertRestartTask(
        private val jobSuffix: String,
        private val viewModel: InstantAlertViewModel
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            val jobId = "job-" + jobSuffix
            // A Throwable from restart is caught and logged under the id built above (suffix "r"
            // gives "job-r"), so it never leaves the task.
            try {
                viewModel.restart()
            } catch (e: Throwable) {
                WTApplication.errors.logError(e, jobId, false)
            }
        }
    }
}
