/*
 * Suspending loader returning the getAll result of the Room database's scheduled-alarm DAO.
 */
package app.bralatra.engine

import app.bralatra.data.room.RoomDB
import app.bralatra.scheduledalarm.ScheduledAlarm

class LoadScheduledAlarmsCoroutine(private val db: RoomDB) {
    suspend fun run(): List<ScheduledAlarm> = db.scheduledAlarmDao().getAll()
}
