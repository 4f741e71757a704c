/*
 * Runs ContactSelectorViewModel.fillData as a background job: run hands backgroundJob, keyed by
 * the suffix, a block that builds a ContactFillDataTask and invokes it with the block's
 * CoroutineScope receiver.
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import app.bralatra.coroutines.backgroundJob
import kotlinx.coroutines.CoroutineScope

class ContactFillDataJob(
    private val jobSuffix: String,
    private val viewModel: ContactSelectorViewModel
) {
    suspend fun run() {
        viewModel.backgroundJob(jobSuffix) { ContactFillDataTask(jobSuffix, viewModel)(this) }
    }

    class ContactFillDataTask(
        private val jobSuffix: String,
        private val viewModel: ContactSelectorViewModel
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            val jobId = "job-" + jobSuffix
            // Any Throwable from fillData is logged under the job id and not rethrown; a suffix of
            // "a" gives the id "job-a".
            try {
                viewModel.fillData()
            } catch (e: Throwable) {
                WTApplication.errors.logError(e, jobId, false)
            }
        }
    }
}
