/*
 * Looks up the MEMBERSHIP-level settings stored under a puid, or null.
 */
package alarm.settings

internal suspend fun collectMembershipSettingsTask(puid: String): AlarmSettings? {
    return AlarmSettingsRepository.dao.getOfLevel(puid, AlarmSettings.AlarmLevel.MEMBERSHIP)
}
