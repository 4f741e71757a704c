/*
 * Keeps a foreground service alive while it handles alarm preview requests. Each start request
 * shows a minimal placeholder notification and clears an earlier notification for the alarm. It
 * then launches a background coroutine with three steps: post a preview notification for the
 * referenced occurrence, consume the preview through AlarmScheduler, and call the
 * contributorsAttention function for the alarm's other members. Each step catches and reports its
 * own errors, so one failure does not skip the later steps. Start ids go into a list guarded by
 * the service's monitor, and the service stops itself once that list is empty.
 */
package app.bralatra.infrastructure.services.foreground

import app.bralatra.engine.AnalyticsEvents
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.TimeConstants
import app.bralatra.navigation.NavigationHelper as WTA
import tags.AlertTags
import db.PerformanceTracer
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder
import tasks.awaitTask
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.account.sync.ContributorsAttentionRequest
import app.account.sync.ContributorsAttentionResponse
import alarmscheduler.coroutines.AlarmScheduler
import alarmscheduler.coroutines.IntentUtils
import alarmscheduler.coroutines.NotificationChannels
import alarm.AlarmRepository
import app.bralatra.scheduledalarm.ScheduledAlarm
import app.bralatra.scheduledalarm.ScheduledAlarmRepository
import java.util.ArrayList

class PreviewService : Service() {
    /**
     * Holds the start ids whose background work has not finished. It is changed only inside blocks
     * synchronized on the service, because ids are added on the calling thread and removed from
     * background coroutines.
     */
    private val startIds = ArrayList<Int>()
    /**
     * Binding is not supported, so clients can only start this service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Returns quickly because the slow work runs on GlobalScope. The trace covers only this
     * synchronous setup, and finally stops it even when setup throws.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val trace = PerformanceTracer.startTrace("PreviewSVC.onStart")
        try {
            synchronized(this) {
                startIds.add(startId)
            }
            val intentId = IntentUtils.getIntentId(intent)
            val alarmId = IntentUtils.getAlarmId(intent)
            val scheduledAlarmId = IntentUtils.getScheduledAlarmId(intent)
            val message = IntentUtils.getMessage(intent)
            val channelId = "CHANNEL_NOTIFICATION_MAINTENANCE"
            // Channels must exist before a notification is built for channelId.
            NotificationChannels.createNotificationChannels()
            val title = R.string.notif_title_notificationmaintenance.let { getString(it) }
            AnalyticsEvents.logCreateNotification(channelId, title)
            val builder = NotificationCompat.Builder(WTA.appContext, channelId).also {
                it.setContentTitle(title)
                it.setSmallIcon(R.drawable.ic_notification_logo)
                it.setPriority(NotificationCompat.PRIORITY_MIN)
                it.setCategory("service")
                // Deferred behaviour lets the system hold back the placeholder for a short time,
                // so a quick run may never show it.
                it.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_DEFERRED)
            }
            val notification: Notification = builder.build()
            // The notification id is the negated scheduled alarm id, so 42 gives -42.
            // startForeground rejects id 0, so scheduledAlarmId must be nonzero.
            startForeground(-1 * scheduledAlarmId, notification)
            AnalyticsLogger.logToCrashlytics("PreviewSVC.onStart (iid:$intentId): $alarmId $scheduledAlarmId $message")
            WTA.appContext.let {
                val nma = NotificationManagerCompat.from(it)
                AnalyticsEvents.logCreateNotification("CHANNEL_ID_MESSAGE_ALARM_CHANGED-cancel")
                // Removes the notification posted for this alarm under id -203 so it does not stay
                // beside the preview.
                nma.cancel(alarmId, -203)
            }
            // The deadline is fixed here, when the start request arrives, and is later passed to
            // consumePreview.
            val deadline = System.currentTimeMillis() + TimeConstants.offset
            val tag = "bg-global(60)-PreviewSVC.consumePreview"
            GlobalScope.launch(Dispatchers.Default + WTApplication.currentErrorHandler) {
                coroutineScope {
                    val jobName = "job-$tag"
                    try {
                        // Bounds the whole job to 60 seconds. On timeout, the cancellation
                        // exception reaches the outer catch and is reported under jobName.
                        withTimeout(60 * 1000L) {
                            val context = "prevsvc"
                            var schalarm: ScheduledAlarm? = null
                            var currentAction = "preview.shownotf1"
                            try {
                                // If the occurrence is missing, schalarm stays null, so both the
                                // preview and consumePreview are skipped. If only the preview
                                // reference is missing, schalarm is already set and consumePreview
                                // still runs.
                                val alarmOccDb = ScheduledAlarmRepository.get(AlertTags.join(context, "current"), scheduledAlarmId)
                                    ?: throw IllegalStateException("Null schalarm for preview notif.")
                                schalarm = alarmOccDb
                                val refOccId = alarmOccDb.previewRefScheduledalarmid
                                    ?: throw IllegalStateException("Referencia nélküli preview. $alarmOccDb")
                                val refOccAlarm = ScheduledAlarmRepository.get(AlertTags.join(context, "ref"), refOccId)
                                val eventDate = refOccAlarm?.currentScheduledMillis
                                // A missing reference occurrence is only logged, and the preview
                                // is still built with a null eventDate.
                                if (eventDate == null) {
                                    AnalyticsLogger.logError(Exception("NULL refSchalarmOcc $refOccAlarm"), null, false)
                                }
                                val uiTask: suspend () -> Unit = {
                                    val previewNotification = NotificationChannels.PreviewNotification.buildPreviewNotification(
                                        message,
                                        IntentUtils.ScreenIntentFactory.createEditAlarmPendingIntent(alarmId, refOccId),
                                        IntentUtils.RingingServiceIntentFactory.INSTANCE.createPendingIntent(refOccId, alarmId, message),
                                        eventDate
                                    )
                                    NotificationManagerCompat.from(applicationContext ?: WTA.appContext)
                                        .notify(alarmId, -400, previewNotification)
                                }
                                when {
                                    // The task runs inline only when both checks match. Otherwise
                                    // it switches to the Main dispatcher, so the notification is
                                    // posted from the main thread.
                                    Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel" -> {
                                        uiTask()
                                    }
                                    else -> {
                                        withContext(Dispatchers.Main + WTApplication.currentErrorHandler) {
                                            uiTask()
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                WTApplication.reportError(e, currentAction, false)
                            }
                            // currentAction names the step that a reported error belongs to.
                            currentAction = "preview.shownotf2"
                            try {
                                // Runs whenever the occurrence was loaded, even if posting the
                                // preview failed.
                                schalarm?.let {
                                    AlarmScheduler.consumePreview(context, deadline, it)
                                }
                            } catch (e: Throwable) {
                                WTApplication.reportError(e, currentAction, false)
                            }
                            currentAction = "preview.attention"
                            try {
                                // Everyone on the alarm except the current user gets an attention call
                                val attentionPuids = AlarmRepository().get(alarmId)
                                    ?.memberpuids?.let { it - Authentication.getDeviceUser() }
                                AnalyticsLogger.logToCrashlytics("Attention contributors: ${attentionPuids?.size}")
                                // A null or empty list skips the call. That happens when the alarm
                                // is missing, has no members, or has only the current device user.
                                if (!attentionPuids.isNullOrEmpty()) {
                                    val request = ContributorsAttentionRequest(alarmId, attentionPuids)
                                    // The request goes out as a Gson JSON string, and the reply is
                                    // parsed back from the string form of its data.
                                    val callResult = DatabaseHolder.getFunctions().getHttpsCallable("contributorsAttention")
                                        .call(Gson().toJson(request)).awaitTask(AlertTags.join(context, "att"), false)
                                    val response = callResult?.data?.let { Gson().fromJson(it.toString(), ContributorsAttentionResponse::class.java) }
                                    val result = "Attention sent ${response?.sent}, failed ${response?.failed}."
                                    // A null response counts as success. Only a nonzero failed
                                    // count is logged as an error, so sent 3, failed 1 is an
                                    // error, while sent 3, failed 0 is only a log line.
                                    if (response != null && response.failed != 0) {
                                        AnalyticsLogger.logError(Exception(result), null, false)
                                    } else {
                                        AnalyticsLogger.logToCrashlytics(result)
                                    }
                                }
                            } catch (e: Throwable) {
                                WTApplication.reportError(e, currentAction, false)
                            }
                            // Stop once every start request has been handled
                            synchronized(this@PreviewService) {
                                // Removes this request's own id by value, not by index.
                                startIds.remove(startId)
                                if (startIds.isEmpty()) {
                                    // Stops only when no other start request is pending, so work
                                    // for a later start is not cut short.
                                    stopSelf()
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        WTApplication.reportError(e, jobName, false)
                    }
                }
            }
            // If the process dies before stopSelf, the system restarts the service and delivers
            // the last intent again.
            return START_REDELIVER_INTENT
        } finally {
            trace.stop()
        }
    }
}
