/*
 * Removes ALARM-level settings stored under the given alarm id through the dao.
 */
package alarm.settings

internal suspend fun deleteAlarmTask(alarmId: String) {
    AlarmSettingsRepository.dao.delete(alarmId, AlarmSettings.AlarmLevel.ALARM)
}
