package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.CoroutineScope

class SettingsNameBadgeJob(
    private val jobSuffix: String,
    private val viewModel: SettingsViewModel
) {
    suspend fun run() {
        backgroundJob(task = SettingsNameBadgeTask(jobSuffix, viewModel))
    }

    class SettingsNameBadgeTask(
        private val jobSuffix: String,
        private val viewModel: SettingsViewModel
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            // Suffix "p1" gives log tag "job-p1".
            val jobId = "job-" + jobSuffix
            // Failures from choosePhoto are logged under jobId and swallowed, so run() always
            // returns normally.
            try {
                viewModel.choosePhoto()
            } catch (e: Throwable) {
                WTApplication.errors.logError(e, jobId, false)
            }
        }
    }
}
