/*
 * Runs a foreground service that drains pending push messages about alarms and memberships, then
 * stops itself. onStartCommand posts a minimal-priority notification, promotes the service to
 * foreground and launches a background coroutine with a ten-minute limit that runs
 * processMessages, which hands the service to MessageProcessorLoop. The companion handlers each
 * take one message and apply the change locally only when the matching Firestore listener is not
 * registered. Any failure in a handler is reported and turned into a null result.
 * showMembershipNotification builds a deep-link notification for a membership change.
 */
package app.bralatra.infrastructure.services.foreground

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder

import app.bralatra.data.room.RoomDB
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R

import alarm.AlarmRepository

import firebase.AnalyticsLogger
import firebase.Authentication

import app.bralatra.navigation.TimeConstants
import app.bralatra.navigation.NavigationHelper
import app.bralatra.engine.AnalyticsEvents
import com.google.gson.Gson

import app.sync.firestore.AlarmCollectionFS
import app.sync.firestore.AlarmFS
import app.sync.firestore.MembershipCollectionFS
import app.sync.firestore.MembershipFS

import membership.Membership

import app.messaging.MessageStore.AlarmMessage
import app.messaging.MessageStore.MembershipMessage
import services.process.MessageProcessorLoop

import alarmscheduler.coroutines.AlarmScheduler
import alarmscheduler.coroutines.IntentUtils
import alarmscheduler.coroutines.NotificationChannels

import db.PerformanceTracer


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import kotlin.random.Random

class MessageProcessorService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent is logged as "nullintent" and an intent without the extra as "nullvalue".
        // The id is only used in the log line below.
        val requestId = if (intent == null) "nullintent" else intent.getStringExtra("app.bralatra.INTENTID") ?: "nullvalue"
        AnalyticsLogger.logToCrashlytics("MessageProcessorService starting... (iid:" + requestId +  ", startId: $startId)")

        // Runs on every start, before the notification that names the message-processor channel is
        // built and shown.
        NotificationChannels.createNotificationChannels()

        // Build the notification for foreground service
        val intent = IntentUtils.ScreenIntentFactory.createMainPendingIntent(false)
        val title = getString(R.string.notif_title_messageprocessor)
        AnalyticsEvents.logCreateNotification("CHANNEL_ID_MESSAGE_PROCESSOR",
            content = title)
        // Only content text is set, with no content title. PRIORITY_MIN keeps it unobtrusive, and
        // FOREGROUND_SERVICE_DEFERRED lets the system delay showing it briefly on newer Android
        // versions.
        val builder = NotificationCompat.Builder(NavigationHelper.appContext, "CHANNEL_ID_MESSAGE_PROCESSOR")
            .setContentText(title)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentIntent(intent)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_DEFERRED)

        // The fixed id -201 means repeated starts reuse one foreground notification instead of
        // stacking new ones.
        val notification = builder.build()

        // Start as foreground service
        startForeground(-201, notification)

        // Launch background job to process messages
        GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
            // Create job with timeout
            coroutineScope {
                // Used only as the tag when reporting an error from this job.
                val jobId = "job-" + "bg-global(600)-MessageProcessorService.start"
                try {
                    // 600 * 1000 ms is ten minutes. On expiry withTimeout throws a
                    // TimeoutCancellationException, which the catch below handles like any other
                    // failure, so the service still stops.
                    withTimeout(600 * 1000L) {
                        AnalyticsLogger.logToCrashlytics("MessageProcessorService launchJob... (startId: $startId)")
                        val messageProcessor = this@MessageProcessorService

                        // Process all messages with gaplock
                        messageProcessor.processMessages()

                        AnalyticsLogger.logToCrashlytics("MessageProcessorService stopSelf. (startId: $startId)")
                        // stopSelf(startId) stops the service only if startId is the latest start
                        // request. If another start arrived meanwhile, the service keeps running
                        // for that request's own job.
                        stopSelf(startId)
                    }
                } catch (e : Throwable) {
                    // Catching Throwable also covers the timeout and cancellation. The report is
                    // followed by stopSelf so a failed run does not leave the service in the
                    // foreground.
                    WTApplication.reportError(e, jobId, false)
                    stopSelf(startId)
                }
            }


        }

        // START_REDELIVER_INTENT
        return START_REDELIVER_INTENT
    }

    /**
     * Process all pending messages
     */
    private suspend fun processMessages() {
        // If the loop throws, trace.stop is skipped and the exception reaches the catch in
        // onStartCommand.
        val trace = PerformanceTracer.start("MsgProcSVC.processMessages")
        // The queue the messaging service stored is drained, alarms before memberships.
        MessageProcessorLoop(this).run()
        trace.stop()
    }

    companion object {

        /**
         * Returns Unit when the message was handled or skipped, and null when any step threw.
         */
        @JvmStatic suspend fun processAlarmMessage(svc : MessageProcessorService, message: AlarmMessage): Unit? {
            val trace = PerformanceTracer.start("MsgProcSVC.processAlarmMessage")
            val errorTag = "MsgProcSVC.processAlarmMessage $message"
            val result = try {
                AnalyticsLogger.logToCrashlytics("MessageProcessorService processing ALARM: " + Gson().toJson(message))
                val puid = message.alarmid
                // Any action other than exactly "DELETE" takes the fetch-and-update path.
                val isDelete = message.action == "DELETE"

                // If the listener is not active, apply the change manually.
                if (AlarmCollectionFS.listenerRegistration == null) {
                    if (isDelete) {
                        // When no local alarm exists for the id, the delete is a no-op. The
                        // deletion time is the current clock plus TimeConstants.offset.
                        AlarmRepository().get(puid)?.let { deletedAlarm ->
                            AlarmScheduler.deleteAlarm(
                                "fcmmsg",
                                System.currentTimeMillis() + TimeConstants.offset,
                                deletedAlarm,
                                false
                            )
                        }
                    } else {
                        // Fetch the alarm from the server and update it.
                        AlarmFS.getAlarm("msgProc", puid, true)?.let { updatedAlarm ->
                            AlarmScheduler.update("msgProc", updatedAlarm)
                        }
                    }
                }
                // Also reached when the listener is registered, in which case nothing was applied
                // here.
                Unit
            } catch (e: Throwable) {
                // The tag embeds the message's string form, so the report identifies which message
                // failed.
                WTApplication.reportError(e, errorTag, false)
                null
            }
            trace.stop()
            return result
        }

        @JvmStatic suspend fun processMembershipMessage(svc : MessageProcessorService, message: MembershipMessage): Unit? {
            val trace = PerformanceTracer.start("MsgProcSVC.processMembershipMessage")
            val errorTag = "MsgProcSVC.processMembershipMessage $message"
            val result = try {
                AnalyticsLogger.logToCrashlytics("MessageProcessorService processing MEMBERSHIP: " + Gson().toJson(message))
                val puid = message.puid
                val created = message.created
                val group = message.group

                // If the listener is not active, update Room manually.
                if (MembershipCollectionFS.listenerRegistration == null) {
                    // The database is opened only on this path, when there is no active membership
                    // listener.
                    val membershipDao = RoomDB.instance("MPSVC.process").membershipDao()
                    if (created) {
                        // Creation keys the server lookup with firestoreDocKey(device user, puid).
                        // Deletion below instead derives the guid from group, device user and
                        // puid.
                        val guid = Membership.firestoreDocKey(Authentication.getDeviceUser(), puid)
                        MembershipFS.getMembership(guid, true)?.let {
                            MembershipCollectionFS.handleAddedMembership(membershipDao, it, true)
                        }
                    } else {
                        // The delete path needs no server fetch and works only from fields carried
                        // in the message.
                        val guid = Membership.guid(group, Authentication.getDeviceUser(), puid)
                        MembershipCollectionFS.handleDeletedMembership(membershipDao, puid, guid)
                    }
                }
                Unit
            } catch (e: Throwable) {
                WTApplication.reportError(e, errorTag, false)
                null
            }
            trace.stop()
            return result
        }

        fun showMembershipNotification(
            context: Context,
            message: MembershipMessage,
        ) {
            // A message with created false is shown as a removal. Its deep link opens the
            // membership list rather than a partner screen.
            val deleted = !message.created
            // The puid is the notification tag. Each partner gets its own notification, and a
            // later message for the same puid replaces it.
            val notifyId = message.puid

            val name = message.name
            val pendingIntent =
                if (deleted) {
                    // A pseudo-random five-digit id (10000–99999), seeded from the offset clock.
                    // It is logged and passed to the destination as an argument.
                    val requestId =
                        Random(System.currentTimeMillis() + TimeConstants.offset).nextInt(10000, 100000).toString()
                    AnalyticsEvents.logCreateIntent("membershipListFragment", requestId)
                    NavDeepLinkBuilder(NavigationHelper.appContext).run {
                        setGraph(R.navigation.nav_graph)
                        setDestination(R.id.membershipListFragment)
                        setArguments(bundleOf(Pair("app.bralatra.INTENTID", requestId)))
                        createPendingIntent()
                    }
                } else {
                    // The partner screen gets both the puid and the guid computed the same way as
                    // in processMembershipMessage's delete path.
                    val puid = message.puid
                    val guid =
                        Membership.guid(
                            message.group,
                            Authentication.getDeviceUser(),
                            message.puid,
                        )
                    val requestId =
                        Random(System.currentTimeMillis() + TimeConstants.offset).nextInt(10000, 100000).toString()
                    AnalyticsEvents.logCreateIntent("partnerFragment", requestId, puid = puid)
                    NavDeepLinkBuilder(NavigationHelper.appContext).run {
                        setGraph(R.navigation.nav_graph)
                        setDestination(R.id.partnerFragment)
                        setArguments(
                            bundleOf(
                                Pair("app.bralatra.INTENTID", requestId),
                                Pair("app.bralatra.PUID", puid),
                                Pair("app.bralatra.GUID", guid),
                            ),
                        )
                        createPendingIntent()
                    }
                }

            // The title reflects the kind of change, and the membership name from the message
            // becomes the body text.
            val title = context.getString(if (deleted) R.string.notif_title_mbshipchangeddeleted else R.string.notif_title_mbshipchangednew)
            AnalyticsEvents.logCreateNotification("CHANNEL_ID_MESSAGE_MBSHIP_CHANGED", title, name)
            // setOnlyAlertOnce stops a replacement with the same tag and id from sounding again.
            val builder = NotificationCompat.Builder(context, "CHANNEL_ID_MESSAGE_MBSHIP_CHANGED")
                .setContentTitle(title)
                .setContentText(name)
                .setSmallIcon(R.drawable.ic_notification_logo)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                .setOnlyAlertOnce(true)

            val notification = builder.build()
            // Notifications for different puids coexist because they share the id -205 but differ
            // by tag.
            NotificationManagerCompat.from(context).notify(notifyId, -205, notification)
        }
    }
}
