/*
 * Passes refids and level to the dao's deleteNotIn and returns its Int result.
 */
package alarm.settings

internal suspend fun deleteNotInTask(refids: List<String>, level: AlarmSettings.AlarmLevel):Int {
    return AlarmSettingsRepository.dao.deleteNotIn(refids, level)
}
