/*
 * Runs ContactSelectorViewModel.runProcess as a background job: run passes backgroundJob the
 * suffix and a block that builds a ContactUpdateUiTask and calls it with the block's
 * CoroutineScope receiver.
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import app.bralatra.coroutines.backgroundJob
import kotlinx.coroutines.CoroutineScope

class ContactUpdateUiJob(
    private val jobSuffix: String,
    private val viewModel: ContactSelectorViewModel
) {
    suspend fun run() {
        viewModel.backgroundJob(jobSuffix) { ContactUpdateUiTask(jobSuffix, viewModel)(this) }
    }

    class ContactUpdateUiTask(
        private val jobSuffix: String,
        private val viewModel: ContactSelectorViewModel
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            val jobId = "job-" + jobSuffix
            // A Throwable from runProcess ends here, logged under "job-" plus the suffix rather
            // than rethrown to the caller.
            try {
                viewModel.runProcess()
            } catch (e: Throwable) {
                WTApplication.errors.logError(e, jobId, false)
            }
        }
    }
}
