package alarmlist

import app.bralatra.infrastructure.WTApplication
import alarm.Alarm
import alarmscheduler.coroutines.AlarmScheduler
import kotlinx.coroutines.coroutineScope

class CheckDeletableTodoJob(
	private val todoPuid: String,
	private val todoTime: Long,
	private val alarm: Alarm
) {
	suspend fun run() {
		coroutineScope {
			CheckDeletableTodoInnerJob(
				todoPuid = todoPuid,
				todoTime = todoTime,
				alarm = alarm
			).run()
		}
	}

	private class CheckDeletableTodoInnerJob(
		private val todoPuid: String,
		private val todoTime: Long,
		private val alarm: Alarm
	) {
		suspend fun run() {
			try {
				AlarmScheduler.consumePreview(
					"deletable delete",
					todoTime,
					alarm,
					deleteState = true
				)
			} catch (ex: Throwable) {
				WTApplication.logError(ex, "job-$todoPuid", false)
			}
		}
	}
}
