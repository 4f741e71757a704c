/*
 * Decides from the broadcast's extras which foreground service handles a fired schedule, then
 * starts it. The when takes the first match: instant alerts first, then the notification kinds,
 * then the two previews, then ringing events. A kind that fits none is reported and nothing
 * starts. Any failure is reported instead of being thrown out of onReceive.
 */
package app.bralatra.infrastructure.services

import alarm.Alarm
import alarmscheduler.coroutines.IntentUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.services.foreground.NotificationService
import app.bralatra.infrastructure.services.foreground.PreviewService
import app.bralatra.infrastructure.services.foreground.RescuePreviewService
import app.bralatra.scheduledalarm.ScheduledAlarm.ScheduledAlarmKind
import db.PerformanceTracer
import firebase.AnalyticsLogger

/**
 * Receives the AlarmManager broadcast of a scheduled alarm (set up by AlarmScheduler.scheduleOnDevice)
 * and starts the foreground service that handles it: an alarm, rescue or instant alert rings in
 * RingingService, an alarm preview goes to PreviewService, a rescue preview to RescuePreviewService,
 * and a schalarm of a notification type (sentinel, just-consume) to NotificationService.
 */
class AlarmBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val trace = PerformanceTracer.start("AlarmBroadcastRCV.onReceive")
        try {
            // Builds a one-line dump of every extra for the crash log; it is null when the intent
            // has no extras.
            val extras = intent.extras?.keySet()?.joinToString { IntentExtraFormatter(intent).invoke(it).toString() }
            AnalyticsLogger.logToCrashlytics("AlarmBroadcastRCV (iid:${IntentUtils.getIntentId(intent)}): $extras")

            val schalarmid = IntentUtils.getScheduledAlarmId(intent)
            val alarmid = IntentUtils.getAlarmId(intent)
            val message = IntentUtils.getMessage(intent)
            // A missing type or kind extra reaches byIdx as -1.
            val alarmtype = Alarm.AlarmType.byIdx(intent.getIntExtra("app.bralatra.ALARMTYPE", -1))
            val kind = ScheduledAlarmKind.byIdx(intent.getIntExtra("app.bralatra.SCHALARMTYPE", -1))

            // The same extras go on to the service, which reads them with IntentUtils.
            val serviceIntent = when {
                // Checked first, so an instant alert rings even when its kind would turn it into a
                // notification.
                alarmtype == Alarm.AlarmType.INSTANTALERT ->
                    IntentUtils.RingingServiceIntentFactory.createIntent(
                        IntentUtils.RingingServiceIntentFactory.INSTANCE, schalarmid, alarmid, message, false, kind.isRescue, true, 0
                    )
                // The notification service gets a copy of every extra of the broadcast, not a
                // rebuilt set.
                alarmtype == Alarm.AlarmType.NOTIFICATION || kind.changeToNotification ->
                    Intent(context, NotificationService::class.java).putExtras(intent)
                // The previews are matched before isEvent, so a preview kind never reaches
                // RingingService even if it counts as an event.
                kind == ScheduledAlarmKind.ALARM_PREVIEW ->
                    Intent(context, PreviewService::class.java).putExtras(intent)
                kind == ScheduledAlarmKind.RESCUE_PREVIEW ->
                    Intent(context, RescuePreviewService::class.java).putExtras(intent)
                // The same call as for the instant alert, but with false as the seventh argument.
                kind.isEvent ->
                    IntentUtils.RingingServiceIntentFactory.createIntent(
                        IntentUtils.RingingServiceIntentFactory.INSTANCE, schalarmid, alarmid, message, false, kind.isRescue, false, 0
                    )
                else -> {
                    // Nothing starts for an unknown combination; the logged message carries both
                    // types and the extras dump.
                    AnalyticsLogger.logException(Exception("AlarmBroadcastRCV - unknown schalarm: $alarmtype $kind $extras"), null, false)
                    null
                }
            }
            if (serviceIntent != null) IntentUtils.startForegroundService(context, serviceIntent)
        } catch (t: Throwable) {
            WTApplication.reportError(t, "AlarmBroadcastRCV.onReceive", false)
        }
        // Every Throwable is caught above, so this line is always reached and the trace ends on
        // error paths too.
        trace.stop()
    }
}
