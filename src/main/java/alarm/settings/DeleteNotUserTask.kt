/*
 * Calls the dao's level-only delete for the USER level, passing no id.
 */
package alarm.settings

internal suspend fun deleteNotUserTask() {
    AlarmSettingsRepository.dao.delete(AlarmSettings.AlarmLevel.USER)
}
