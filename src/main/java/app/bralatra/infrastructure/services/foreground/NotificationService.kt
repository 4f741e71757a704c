/*
 * Runs a started foreground service that handles one scheduled-alarm notification for each start
 * request. Each start puts up a low-priority maintenance notification to meet foreground rules. It
 * then launches a background coroutine that loads the scheduled alarm, may post a content
 * notification for it, and passes it to AlarmScheduler.consume with a history event. The start IDs
 * are shared between onStartCommand and those coroutines under a lock on the service. The service
 * stops itself only when the list of pending start IDs becomes empty.
 */
package app.bralatra.infrastructure.services.foreground

import alarm.AlarmRepository
import alarmhistory.coroutines.HistoryEvent
import alarmscheduler.coroutines.AlarmScheduler
import alarmscheduler.coroutines.IntentUtils
import alarmscheduler.coroutines.NotificationChannels
import firebase.AnalyticsLogger
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.activity.AppUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.bralatra.engine.AnalyticsEvents
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.TimeConstants
import app.bralatra.navigation.NavigationHelper as WTA
import app.bralatra.scheduledalarm.ScheduledAlarmRepository
import db.PerformanceTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.coroutineScope

class NotificationService : Service() {
    /**
     * Start IDs whose background work is still pending; it is read and changed only inside
     * synchronized blocks on the service, because onStartCommand adds to it and Default-dispatcher
     * coroutines remove from it.
     */
    private val startIds = ArrayList<Int>()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Returns quickly, since only the foreground setup runs here; the lookup and consumption
     * continue in a GlobalScope coroutine.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val trace = PerformanceTracer.start("NotifSVC.onStart")
        try {
            synchronized(this) {
                // Recorded first, so a coroutine from an earlier start cannot find the list empty
                // and stop the service while this request is still being set up.
                startIds.add(startId)
            }
            val iid = IntentUtils.getIntentId(intent)
            val schalarmId = IntentUtils.getScheduledAlarmId(intent)
            val alarmId = IntentUtils.getAlarmId(intent)

            // Channels are created before the notification is built, so the maintenance channel ID
            // exists when the notification is posted.
            NotificationChannels.createNotificationChannels()
            val title = getString(R.string.notif_title_notificationmaintenance)
            AnalyticsEvents.logCreateNotification("CHANNEL_NOTIFICATION_MAINTENANCE", title)
            val notification = NotificationCompat.Builder(WTA.appContext, "CHANNEL_NOTIFICATION_MAINTENANCE")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notification_logo)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_DEFERRED)
                .build()
            // The negated scheduled-alarm ID keeps the foreground notification apart from the
            // content notification that is later posted under the positive ID; for scheduled alarm
            // 42 the IDs are -42 and 42.
            this.startForeground(schalarmId * -1, notification)
            AnalyticsLogger.logToCrashlytics("NotifSVC.onStart (iid:$iid): $schalarmId $alarmId")

            val notificationManager = NotificationManagerCompat.from(WTA.appContext)
            AnalyticsEvents.logCreateNotification("CHANNEL_ID_MESSAGE_ALARM_CHANGED-cancel")
            notificationManager.cancel(alarmId, -203)

            //TIMEOUT
            val timeout = System.currentTimeMillis() + TimeConstants.offset
            // The deadline is taken before launch, so any delay before the coroutine runs counts
            // against the time that consume receives.
            GlobalScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
                coroutineScope {
                    val jobTag = "job-bg-global(30)-NotifSVC.consume"
                    try {
                        // Limits the whole lookup, notify and consume sequence to 30 seconds;
                        // anything that escapes reaches the outer catch and is reported under
                        // jobTag.
                        withTimeout(30 * 1000L) {
                            try {
                                val tag = "notifsvc-${AppUtils.prefix3(alarmId)}"
                                val schAlarm =
                                    ScheduledAlarmRepository.get(tag, schalarmId)
                                // A missing scheduled alarm throws an IllegalStateException, which
                                // the catch below reports, so nothing is shown or consumed for it.
                                if (schAlarm == null) error("Schalarm nélküli notification. $schalarmId $alarmId")
                                val alarm = AlarmRepository().get(schAlarm.alarmid)
                                val sentinel = schAlarm.schalarmtype.isSentinel
                                val hidden = schAlarm.schalarmtype.isHidden
                                val nullEvent = schAlarm.schalarmtype.hasNoEvent

                                //NOTIF
                                if (!hidden) {
                                    val title =
                                        if (sentinel) getString(R.string.alarm_ringingonothers) else getString(
                                            R.string.notif_title_notification
                                        )
                                    // Only sentinel notifications dismiss themselves, after 600000
                                    // ms, which is ten minutes; others get null and stay until
                                    // they are handled.
                                    val autoDismissMs = if (sentinel) {
                                        600000L
                                    } else null

                                    fun showAlarmNotification() {
                                        // Uses the untitled label when the alarm is null or its
                                        // title is blank; for example, a title of "   " shows the
                                        // label.
                                        val alarmTitle = alarm?.title?.takeIf { it.isNotBlank() }
                                            ?: WTA.untitledLabel.value

                                        val notification = NotificationChannels.ContentNotification
                                            .buildContentNotification(
                                                title,
                                                alarmTitle,
                                                IntentUtils.ScreenIntentFactory.createEditAlarmPendingIntent(
                                                    schAlarm.alarmid,
                                                    schalarmId,
                                                ),
                                                autoDismissMs,
                                            )
                                        // Posted under the positive scheduled-alarm ID, so a later
                                        // start for the same scheduled alarm replaces this
                                        // notification instead of adding another.
                                        NotificationManagerCompat.from(applicationContext).notify(schalarmId, notification)
                                    }

                                    // Shown directly only when already running on the main dispatcher
                                    val mainDispatcher = Dispatchers.Main
                                    if (Thread.currentThread().name != "main" || mainDispatcher.toString() != "MainViewModel") {
                                        withContext(mainDispatcher + WTApplication.exceptionHandler) {
                                            showAlarmNotification()
                                        }
                                    } else {
                                        showAlarmNotification()
                                    }
                                }

                                // Sentinel is checked first, so a type that is both sentinel and
                                // event-less still records JOIN_SENTINEL; only a non-sentinel,
                                // event-less type passes null.
                                val event = when {
                                    sentinel -> HistoryEvent.JOIN_SENTINEL
                                    nullEvent -> null
                                    else -> HistoryEvent.DISMISSED_NOTIFICATION
                                }
                                // Runs even for hidden types, so hidden scheduled alarms are
                                // consumed without any visible notification.
                                AlarmScheduler.consume(
                                    tag,
                                    event,
                                    timeout,
                                    schAlarm,
                                )
                            } catch (t: Throwable) {
                                // A failure in one request is reported and swallowed, so execution
                                // still reaches the start-ID release below.
                                WTApplication.reportError(
                                    t,
                                    "NotifSVC.consume.in",
                                    false
                                )
                            }

                            // Uses the same monitor as the add in onStartCommand, so a new start
                            // cannot slip in between the removal and the empty check; with pending
                            // IDs [3, 4], finishing 3 leaves [4] and the service keeps running.
                            synchronized(this@NotificationService) {
                                startIds.remove(startId)
                                if (startIds.isEmpty()) stopSelf()
                            }
                        }
                    } catch (t: Throwable) {
                        WTApplication.reportError(t, jobTag, false)
                    }
                }
            }
            // If the process dies before stopSelf, the system restarts the service and delivers
            // the same intent again.
            return START_REDELIVER_INTENT
        } finally {
            // Stopped in finally, so the trace measures only this synchronous setup and not the
            // launched coroutine.
            trace.stop()
        }
    }


}
