/*
 * Loads, through the alarm DAO, the device user's alarms with the INSTANTALERT type index.
 */
package app.bralatra.engine

import alarm.Alarm
import alarm.AlarmDao
import firebase.Authentication

class LoadInstantAlarmsCoroutine(private val alarmDao: AlarmDao) {
    suspend fun run(): List<Alarm> = alarmDao.getAlarmsOfTypeOfOwner(Authentication.deviceUser, Alarm.AlarmType.INSTANTALERT.idx)
}
