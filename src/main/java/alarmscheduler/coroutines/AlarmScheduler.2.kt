package alarmscheduler.coroutines

import android.app.AlarmManager
import android.app.PendingIntent
import alarm.Alarm
import androidx.activity.r_2
import androidx.core.app.AlarmManagerCompat
import androidx.core.content.ContextCompat
import app.bralatra.data.room.RoomDB
import app.bralatra.navigation.AppContext
import app.bralatra.navigation.TimeConstants
import app.bralatra.scheduledalarm.ScheduledAlarm
import notifications.NotificationIntents

/**
 * Scheduling logic for an alarm. Scheduleing is done by scheduling its associated
 * [ScheduledAlarm], which must be retrieved from the db.
 */


object AlarmScheduler {
	/**
	 * Pairs are (scheduledalarmid, alarmid) for alarms snoozed past now plus the protection
	 * lookahead; the cutoff is taken once per call.
	 */
	suspend fun getProtectedAlarmsCoroutine(dbPath: String): List<Pair<Int, String>> = RoomDB.instance(dbPath).scheduledAlarmDao().getSnoozedAfter(System.currentTimeMillis() + TimeConstants.protectionLookaheadMillis).map { it.scheduledalarmid to it.alarmid }
	
	suspend fun insertAlarmCoroutine(dbPath: String, alarm: ScheduledAlarm) = RoomDB.instance(dbPath).scheduledAlarmDao().insertOrIgnore(alarm)
	suspend fun deleteAlarmCoroutine(db: RoomDB, alarm: ScheduledAlarm) { db.scheduledAlarmDao().delete(alarm) }
	suspend fun getAlarmByIdCoroutine(db: RoomDB, alarm: Alarm) = db.scheduledAlarmDao().getOfAlarm(alarm.alarmid)
	
	private class SetAlarmClockAction(private val alarm: ScheduledAlarm, private val intent: PendingIntent): () -> Unit? {
		// Registers an alarm clock, so the system can show it as the next alarm, with the show
		// intent opened from that display. Evaluates to null and schedules nothing if no
		// AlarmManager is available.
		override fun invoke() = ContextCompat.getSystemService(AppContext.get(), AlarmManager::class.java)?.setAlarmClock(AlarmManager.AlarmClockInfo(alarm.currentScheduledMillis, NotificationIntents.alarmClockShowIntent(alarm.alarmid, alarm.scheduledalarmid)), intent)
	}
	private class SetExactAlarmAction(private val alarm: ScheduledAlarm, private val intent: PendingIntent): () -> AlarmManager? {
		/**
		 * RTC_WAKEUP uses wall-clock millis and wakes the device, and the allow-while-idle variant
		 * still fires in Doze. Evaluates to the manager, or null if it is unavailable.
		 */
		override fun invoke() = ContextCompat.getSystemService(AppContext.get(), AlarmManager::class.java)?.apply { AlarmManagerCompat.setExactAndAllowWhileIdle(this, AlarmManager.RTC_WAKEUP, alarm.currentScheduledMillis, intent) }
	}
}


private class KeyValueFormatter(val protectionCheckResult: AlarmScheduler.ProtectionCheckResult): (String)->String {
	/**
	 * Yields "<A(id)>:true" or "<A(id)>:false".
	 */
	override fun invoke(alarmId: String): String = "${r_2.A(alarmId)}:${protectionCheckResult.isProtected(alarmId)}"
}
private object PairsJoiner: (List<Pair<String, Boolean>>)->String {
	override fun invoke(protList: List<Pair<String, Boolean>> ): String = protList.joinToString("+", transform = ProtectionPairFormatter)
}
