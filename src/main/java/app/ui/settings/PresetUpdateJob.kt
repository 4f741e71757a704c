/*
 * Tells the view model's host that its preset list changed, passing null, and then refreshes the
 * root view model; any throwable is reported under a job name built from presetKey rather than
 * thrown.
 */
package app.ui.settings

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.coroutineScope

class PresetUpdateJob(
    private val presetKey: String,
    private val viewModel: AlarmSettingsContactItemViewModel
) {
    suspend fun run() {
        coroutineScope {
            val jobName = "job-$presetKey"
            // Failures are reported under the job's name instead of being propagated
            try {
                viewModel.getHost()?.onPresetUpdatedInList(null)
                // This refresh is skipped if the host call throws, because both calls share one
                // try.
                viewModel.rootViewModel?.refresh()
            }
            catch (e: Throwable) {
                WTApplication.reportError(e, jobName, false)
            }
        }
    }
}
