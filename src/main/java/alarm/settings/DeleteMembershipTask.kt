/*
 * Removes MEMBERSHIP-level settings stored under the given puid through the dao.
 */
package alarm.settings

internal suspend fun deleteMembershipTask(puid: String) {
    AlarmSettingsRepository.dao.delete(puid, AlarmSettings.AlarmLevel.MEMBERSHIP)
}
