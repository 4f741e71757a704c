/*
 * Passes the level to the dao's getRefidsOfType and returns its list of strings.
 */
package alarm.settings

internal suspend fun fetchRefidsOfTypeTask(level: AlarmSettings.AlarmLevel): List<String> {
    return AlarmSettingsRepository.dao.getRefidsOfType(level)
}
