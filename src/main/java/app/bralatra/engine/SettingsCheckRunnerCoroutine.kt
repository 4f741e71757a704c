package app.bralatra.engine

class SettingsCheckRunnerCoroutine(private val settingsIds: List<String>) {
    suspend fun run() {
        // Runs the settings check inside the named mutex, requesting exclusive access: a check
        // already running makes this one skip.
        Mutex.mutex("checkSettingsWithNoAlarmOnServer", ignoreAlreadyLocked = true) {
            checkSettingsWithNoAlarmOnServer(settingsIds)
        }
    }
}
