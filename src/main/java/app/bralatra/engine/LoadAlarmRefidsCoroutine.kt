/*
 * Suspending loader returning the settings DAO's refids for settings at the ALARM level.
 */
package app.bralatra.engine

import alarm.settings.AlarmSettings
import alarm.settings.SettingsDao

class LoadAlarmRefidsCoroutine(private val settingsDao: SettingsDao) {
    suspend fun run(): List<String> = settingsDao.getRefidsOfType(AlarmSettings.AlarmLevel.ALARM)
}
