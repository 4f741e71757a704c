/*
 * Looks up USER-level settings keyed by the current device user from Authentication, or null.
 */
package alarm.settings

import firebase.Authentication

internal suspend fun collectUserSettingsTask(): AlarmSettings? {
    val duid = Authentication.deviceUser
    return AlarmSettingsRepository.dao.getOfLevel(duid, AlarmSettings.AlarmLevel.USER)
}
