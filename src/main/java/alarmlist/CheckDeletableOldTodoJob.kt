package alarmlist

import app.bralatra.infrastructure.WTApplication
import alarm.Alarm
import alarmscheduler.coroutines.AlarmScheduler
import app.bralatra.data.room.RoomDB
import kotlinx.coroutines.coroutineScope

class CheckDeletableOldTodoJob(
	private val todoPuid: String,
	private val todoTime: Long,
	private val alarm: Alarm
) {
	suspend fun run() {
		coroutineScope {
			CheckDeletableOldTodoInnerJob(todoPuid, todoTime, alarm).run()
		}
	}

	private class CheckDeletableOldTodoInnerJob(
		private val todoPuid: String,
		private val todoTime: Long,
		private val alarm: Alarm
	) {
		suspend fun run() {
			try {
				// Every scheduled alarm of the gone alarm is consumed at the passed occurrence.
				RoomDB.instance("oldold deletable delete").scheduledAlarmDao().getOfAlarm(alarm.alarmid).forEach {
					AlarmScheduler.consumePreview("oldold deletable delete", todoTime, it)
				}
			} catch (ex: Throwable) {
				WTApplication.logError(ex, "job-$todoPuid", false)
			}
		}
	}
}
