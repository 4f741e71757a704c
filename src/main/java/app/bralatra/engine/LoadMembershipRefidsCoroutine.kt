/*
 * Suspending loader returning the settings DAO's refids for settings at the MEMBERSHIP alarm
 * level.
 */
package app.bralatra.engine

import alarm.settings.AlarmSettings
import alarm.settings.SettingsDao

class LoadMembershipRefidsCoroutine(private val settingsDao: SettingsDao) {
    suspend fun run(): List<String> = settingsDao.getRefidsOfType(AlarmSettings.AlarmLevel.MEMBERSHIP)
}
