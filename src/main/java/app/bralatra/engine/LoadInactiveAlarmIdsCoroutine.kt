/*
 * Suspending loader returning the alarm DAO's inactive alarm ids unchanged.
 */
package app.bralatra.engine

import alarm.AlarmDao

class LoadInactiveAlarmIdsCoroutine(private val alarmDao: AlarmDao) {
    suspend fun run(): List<String> = alarmDao.getInactiveAlarmIds()
}
