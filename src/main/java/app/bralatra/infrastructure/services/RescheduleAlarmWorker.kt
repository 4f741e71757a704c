/*
 * Rescheduling work: doWork runs the shared rescheduleAllSchalarms routine inside a performance
 * trace and maps any thrown error to a failed Result. getForegroundInfo supplies the notification
 * WorkManager shows if this work runs in the foreground. The companion routine can also be called
 * directly with another source tag. It loads every scheduled alarm from Room and reschedules the
 * future ones. Past ones that are not protected are consumed with a missed-type history event, and
 * may also raise a missed notification.
 */
package app.bralatra.infrastructure.services

import alarm.Alarm
import androidx.activity.AppUtils
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import alarmscheduler.coroutines.AlarmScheduler
import alarmscheduler.coroutines.IntentUtils
import alarmscheduler.coroutines.NotificationChannels
import app.bralatra.data.room.RoomDB
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.bralatra.scheduledalarm.ScheduledAlarm
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import kotlinx.coroutines.Dispatchers
import app.bralatra.engine.AnalyticsEvents
import alarmscheduler.coroutines.rescheduleAllCoroutine
import androidx.core.app.NotificationManagerCompat
import tags.AlertTags
import alarmhistory.coroutines.HistoryEvent
import db.PerformanceTracer
import firebase.AnalyticsLogger
import kotlinx.coroutines.withContext

class RescheduleAlarmWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

  override suspend fun doWork(): Result {
    val trace = PerformanceTracer.startTrace("RescheduleAlarmWorker.doWork")
    val result =
        try {
          AnalyticsLogger.logEventWithValue("wta_reschedulealarms", null)
          rescheduleAllSchalarms("workerDo", applicationContext)
          Result.success()
        } catch (t: Throwable) {
          WTApplication.reportError(t, "RescheduleAlarmWorker", false)
          // Null marks failure, so the trace below is stopped on both paths before the Result is
          // chosen.
          null
        }
    trace.stop()
    return result ?: Result.failure()
  }

  override suspend fun getForegroundInfo(): ForegroundInfo {
    NotificationChannels.createNotificationChannels()
    val contentIntent: PendingIntent = IntentUtils.ScreenIntentFactory.createMainPendingIntent(false)

    val channelId: String = "CHANNEL_RESCHEDULE"
    val title: String = applicationContext.getString(R.string.notif_title_reschedule)
    AnalyticsEvents.logCreateNotification(channelId, title)
    val builder: NotificationCompat.Builder =
        NotificationCompat.Builder(NavigationHelper.appContext, channelId).apply {
          setContentTitle(title)
          setSmallIcon(R.drawable.ic_notification_logo)
          setContentIntent(contentIntent)
          priority = NotificationCompat.PRIORITY_HIGH
          setCategory(NotificationCompat.CATEGORY_SERVICE)
          // Deferred behavior lets the system delay showing this notification, so short runs may
          // finish before it appears.
          setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_DEFERRED)
        }

    val notification: Notification = builder.build()
    // Id -104 differs from the -102 used for the missed notification, so neither replaces the
    // other.
    return ForegroundInfo(-104, notification)
  }

  companion object {
    suspend fun rescheduleAllSchalarms(sourceTag: String, context: Context) {
      val trace = PerformanceTracer.startTrace("RescheduleAlarmWorker.rescheduleAllSchalarms")
      try {
        // The parameter is shadowed, so every later log and database call carries the extended
        // tag.
        val sourceTag: String = AlertTags.subTag(sourceTag, "rescheduleAll")
        val allSchalarm: List<ScheduledAlarm> =
            withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
              RoomDB.instance(sourceTag, context).scheduledAlarmDao().getAll()
            }
        val protectedLookup: AlarmScheduler.ProtectionCheckResult =
            AlarmScheduler.getProtectedSchalarms(sourceTag)
        // past() decides the split; each alarm lands in exactly one list.
        val (past: List<ScheduledAlarm>, future: List<ScheduledAlarm>) =
            allSchalarm.partition { it.past() }
        // Past schalarms that are protected are not reported as missed
        val (pastProt: List<ScheduledAlarm>, pastNotProt: List<ScheduledAlarm>) =
            past.partition { protectedLookup.isProtected(it.alarmid) }
        AnalyticsLogger.logToCrashlytics("Reschedule - pastNotProt: ${pastNotProt.size}, pastProt: ${pastProt.size}, future: ${future.size} - $sourceTag")
        // Only future alarms are rescheduled; past ones are consumed in the loop below instead.
        rescheduleAllCoroutine(future)
        if (pastNotProt.isNotEmpty()) {
          // The notification is posted only when at least one missed alarm is of type ALARM with
          // an event schalarm type.
          if (pastNotProt.any { it.alarmtype == Alarm.AlarmType.ALARM && it.schalarmtype.isEvent }) {
            val intent: PendingIntent = IntentUtils.ScreenIntentFactory.createHistoryPendingIntent()
            // The earliest scheduled time is shown, e.g. misses at 5000 and 3000 ms give 3000.
            val oldestMiss: Long =
                pastNotProt.minOfOrNull(ScheduledAlarm::currentScheduledMillis)
                    ?: (System.currentTimeMillis() + TimeConstants.offset)
            NotificationManagerCompat.from(context).notify(
                -102, NotificationChannels.MissedCallNotification.buildMissedCallNotification(intent, oldestMiss))
          }
          for (scheduledAlarm in pastNotProt) {
            val historyEvent: HistoryEvent? =
                when {
                  // hasNoEvent is tested before isRescue, so it wins when both hold, and the alarm
                  // is consumed with no history event.
                  scheduledAlarm.schalarmtype.hasNoEvent -> null
                  scheduledAlarm.schalarmtype.isRescue -> HistoryEvent.RESCUE_MISSED
                  else -> HistoryEvent.MISSED
                }
            // The timestamp is taken per alarm, with the same offset applied as elsewhere in this
            // file.
            val historyTs: Long = System.currentTimeMillis() + TimeConstants.offset
            AlarmScheduler.consumeWithDefaults(
                sourceTag = sourceTag, historyEvent = historyEvent, historyTimestamp = historyTs,
                schalarm = scheduledAlarm)
            AnalyticsLogger.logEventWithValue("wta_event_missed", null)
          }
          // Each entry combines a shortened alarm id, both types and the schedule diffs, for the
          // logged exception.
          val missedStr: String =
              pastNotProt.joinToString {
                "${AppUtils.prefix3(it.alarmid)}:${it.alarmtype}:${it.schalarmtype}(${it.schedMsDiffs()})"
              }
          AnalyticsLogger.logException(
              Exception("Missed schalarms: ${pastNotProt.size} | $sourceTag | $missedStr"), null, false)
        }
      } catch (e: Throwable) {
        // Errors are reported, not rethrown, so callers always return normally, and the trace
        // still stops.
        WTApplication.reportError(e, "rescheduleAllSchalarms", false)
      }
      trace.stop()
    }
  }
}
