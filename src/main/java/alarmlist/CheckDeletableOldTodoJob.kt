package alarmlist

import app.bralatra.infrastructure.WTApplication
import alarm.Alarm
import alarmscheduler.coroutines.AlarmScheduler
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
				AlarmScheduler.consumePreview(
					"oldold deletable delete",
					todoTime,
					alarm,
					deleteState = alarm.own()
				)
			} catch (ex: Throwable) {
				WTApplication.logError(ex, "job-$todoPuid", false)
			}
		}
	}
}
