/*
 * Looks up each scheduled alarm's parent alarm to pair it with its title, logs and drops any with
 * no parent, writes one summary line to Crashlytics, then schedules every remaining pair on the
 * device. The logged count is the input size, so it includes dropped entries.
 */
package alarmscheduler.coroutines

import alarm.AlarmRepository
import firebase.AnalyticsLogger.Analytics
import androidx.activity.AppUtils
import app.bralatra.scheduledalarm.ScheduledAlarm

suspend fun rescheduleAllCoroutine(alarms: List<ScheduledAlarm>) {
	val alarmStore = AlarmRepository()
	alarms.map{ sch ->
		alarmStore.get(sch.alarmid)?.let { a -> sch to a.title } ?: run {
			Analytics.logException(Exception("Rescheduling with no alarm: $sch"), null, false)
			null
		}
	}.filterNotNull().apply {
		joinToString(transform = AlarmDescriptor).also {
			Analytics.logToCrashlytics("Reschedule (${alarms.size}): $it")
		}
	}.forEach { AlarmScheduler.scheduleOnDevice(it.first, it.second) }
}


private object AlarmDescriptor: (Pair<ScheduledAlarm, String>) -> String {
	override fun invoke(scheAndTitle: Pair<ScheduledAlarm, String>): String = "${AppUtils.prefix3(scheAndTitle.first.alarmid)}:${scheAndTitle.first.scheduledalarmid}(${AppUtils.prefix15(scheAndTitle.second)}):${scheAndTitle.first.schalarmtype}"
}
