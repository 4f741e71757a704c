/*
 * Runs SettingsViewModel.choosePhoto as a background job: run passes backgroundJob the suffix and
 * a block that builds a SettingsNameBadgeTask and invokes it with the block's CoroutineScope
 * receiver.
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import app.bralatra.coroutines.backgroundJob
import kotlinx.coroutines.CoroutineScope

class SettingsNameBadgeJob(
    private val jobSuffix: String,
    private val viewModel: SettingsViewModel
) {
    suspend fun run() {
        viewModel.backgroundJob(jobSuffix) { SettingsNameBadgeTask(jobSuffix, viewModel)(this) }
    }

    class SettingsNameBadgeTask(
        private val jobSuffix: String,
        private val viewModel: SettingsViewModel
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            val jobId = "job-" + jobSuffix
            // A Throwable from choosePhoto is logged under "job-" plus the suffix and goes no
            // further than this task.
            try {
                viewModel.choosePhoto()
            } catch (e: Throwable) {
                WTApplication.errors.logError(e, jobId, false)
            }
        }
    }
}
