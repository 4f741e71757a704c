/*
 * Starts InstantAlertViewModel.createOrResume as a background job: run gives backgroundJob the
 * suffix and a block that builds an InstantAlertCreateTask and invokes it with the block's
 * CoroutineScope receiver.
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import app.bralatra.coroutines.backgroundJob
import kotlinx.coroutines.CoroutineScope

class InstantAlertCreateJob(
    private val jobSuffix: String,
    private val viewModel: InstantAlertViewModel
) {
    suspend fun run() {
        viewModel.backgroundJob(jobSuffix) { InstantAlertCreateTask(jobSuffix, viewModel)(this) }
    }

    class InstantAlertCreateTask(
        private val jobSuffix: String,
        private val viewModel: InstantAlertViewModel
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            val jobId = "job-" + jobSuffix
            try {
                // Both arguments are passed as null on this path, and any Throwable raised here is
                // logged under the "job-" prefixed id instead of being rethrown.
                viewModel.createOrResume(null, null)
            } catch (e: Throwable) {
                WTApplication.errors.logError(e, jobId, false)
            }
        }
    }
}
