/*
 * Suspending loader that returns the alarm DAO's getAlarmIds result unchanged.
 */
package app.bralatra.engine

import alarm.AlarmDao

class LoadAlarmIdsCoroutine(private val alarmDao: AlarmDao) {
    suspend fun run(): List<String> = alarmDao.getAlarmIds()
}
