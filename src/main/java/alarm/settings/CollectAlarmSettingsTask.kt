/*
 * Looks up the ALARM-level settings for one alarm id, or null.
 */
package alarm.settings

internal suspend fun collectAlarmSettingsTask(alarmId: String): AlarmSettings? {
    return AlarmSettingsRepository.dao.getOfLevel(alarmId, AlarmSettings.AlarmLevel.ALARM)
}
