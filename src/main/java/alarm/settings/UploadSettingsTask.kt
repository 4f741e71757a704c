/*
 * Returns the settings list from the dao's getAlarmSettingsForUpload, with no filtering here.
 */
package alarm.settings

internal suspend fun uploadSettingsTask(): List<AlarmSettings> {
    return AlarmSettingsRepository.dao.getAlarmSettingsForUpload()
}
