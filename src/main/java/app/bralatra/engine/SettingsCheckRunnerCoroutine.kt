package app.bralatra.engine

class SettingsCheckRunnerCoroutine(private val settingsIds: List<*>) {
    suspend fun run() {
        // Runs the settings check inside the named mutex, requesting exclusive access.
        TaskRunner.mutex("checkSettingsWithNoAlarmOnServer", exclusive = true) {
            SettingsCheckAction(settingsIds).run()
        }
    }
}
