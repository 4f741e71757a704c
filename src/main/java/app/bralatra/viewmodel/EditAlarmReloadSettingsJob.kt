/*
 * Reloads the edit-alarm view model's settings for the given alarm as one suspendable step. Any
 * throwable is caught and reported under the name "job-" plus the settings key, so it never
 * reaches the caller.
 */
package app.bralatra.viewmodel

import alarm.Alarm
import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.coroutineScope

class EditAlarmReloadSettingsJob(
    private val settingsKey: String,
    private val viewModel: EditAlarmViewModel,
    private val request: Alarm,
) {

    /**
     * Háttérfeladatként újratölti a beállításokat, a hibát jelenti.
     */
    suspend fun run() {
        coroutineScope {
            val jobName = "job-$settingsKey"
            try {
                viewModel.reloadSettingsPersonal(request)
            } catch (e: Throwable) {
                WTApplication.reportError(e, jobName, false)
            }
        }
    }
}
