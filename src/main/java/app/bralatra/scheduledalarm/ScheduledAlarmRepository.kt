/*
 * Loads one scheduled alarm by id, repeating the Room read through WaitFor.awaitCondition (passing
 * 7 tries and 1000 ms) until a non-null row is seen. A result that is still null is logged as an
 * exception and returned as null, so callers must handle absence.
 */
package app.bralatra.scheduledalarm

import firebase.AnalyticsLogger

import app.bralatra.data.room.RoomDB

import app.bralatra.infrastructure.WTApplication

import app.bralatra.engine.WaitFor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScheduledAlarmRepository {
    companion object {
        suspend fun get(tag: String, schalarmId: Int): ScheduledAlarm? = withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
            var schalarm: ScheduledAlarm? = null
            val id = "getSchalarm ($schalarmId - $tag)"
            val tries = 7
            // Poll the database until the alarm can be read
            WaitFor.awaitCondition(id, tries, 1000L) {
                // The database instance is fetched again inside each attempt and tagged with the
                // caller's tag.
                val db = RoomDB.instance("SAR.get $tag")
                val scheduledAlarmDao = db.scheduledAlarmDao()
                schalarm = scheduledAlarmDao.get(schalarmId)
                return@awaitCondition schalarm != null
            }

            if (schalarm == null) {
                AnalyticsLogger.logException(Exception("WF.NULL $id / $tries"), null, false)
            }

            return@withContext schalarm
        }
    }
}
