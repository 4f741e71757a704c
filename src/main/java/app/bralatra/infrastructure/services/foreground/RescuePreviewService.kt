/*
 * Runs a foreground service that keeps a process-wide queue of rescue previews alive until each
 * rescue's scheduled time arrives, then records the rescue as triggered. Each start intent adds
 * its preview id to receivingIds, posts the foreground notification and launches initData, which
 * loads the preview and rescue scheduled alarms and the alarm, appends a RescueQueueItem to
 * QueueStore and arms a Timer for the rescue time. Load failures go through scheduleConsumeError
 * to consumeErrorAndDismiss, and timer ticks go through onTimerTicked to consumeContinue. After
 * every change checkQueue either stops the service, when both the queue and receivingIds are
 * empty, or renews the partial wake lock and redraws the notification. QueueStore.items is guarded
 * by its own monitor and receivingIds by the service instance.
 */
package app.bralatra.infrastructure.services.foreground

import app.bralatra.engine.CountdownWatcher
import app.bralatra.engine.Events
import app.bralatra.engine.Mutex
import app.bralatra.engine.AnalyticsEvents
import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager
import androidx.activity.AppUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import alarmhistory.coroutines.HistoryEvent as AlertTags
import alarmscheduler.coroutines.IntentUtils
import alarmscheduler.coroutines.NotificationChannels
import db.PerformanceTracer as Tracing
import firebase.AnalyticsLogger
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.sync.firestore.AlarmHistoryCollectionFS
import alarmscheduler.coroutines.AlarmScheduler
import alarm.Alarm
import alarm.AlarmRepository
import alarm.AlarmPresets
import alarmhistory.coroutines.AlarmHistoryRepository
import alarm.settings.AlarmSettingsRepository
import alarm.settings.MergedSettings
import alarmhistory.coroutines.AlarmHistory
import activity.MemberNames
import app.bralatra.scheduledalarm.ScheduledAlarm
import app.bralatra.scheduledalarm.ScheduledAlarmRepository

/**
 * Each start intent reaches the same service instance through onStartCommand, so all previews
 * share one notification and one wake lock, while the queue itself lives in the companion.
 */
class RescuePreviewService : Service() {
    /**
     * Builds one queue entry for a preview and arms its rescue timer. Any exception, including the
     * error() and check() failures below, lands in the outer catch, which reports it and hands the
     * ids gathered so far to scheduleConsumeError. In every case the preview id then leaves
     * receivingIds and checkQueue runs, so a failed load does not by itself keep the service
     * alive.
     */
    suspend fun initData(previewSchalarmid: Int, timeSnapRealtime: Long) {
        val trace = Tracing.start("RescPrevSVC.initData")
        try {
            // Declared outside the try and filled in as loading proceeds, so the error handler
            // reports whichever ids were already known; both stay null if the preview itself
            // failed to load.
            var rescueSchalarmid: Int? = null
            var alarmid: String? = null
            val tag = "RescPrevSVC.initData"
            val onError: (Throwable) -> Unit = {
                scheduleConsumeError("RescPrevSVC.initData", previewSchalarmid, rescueSchalarmid, alarmid)
            }
            try {
                val previewSchalarm = ScheduledAlarmRepository.get(tags.AlertTags.join(tag, "prev"), previewSchalarmid)
                    ?: error("Null preview schalarm for rescue preview. $previewSchalarmid")

                // A preview without a rescue reference is logged and continues with -1, which is
                // also what onError reports as the rescue id if the lookup below then fails.
                val rescueId = previewSchalarm.previewRefScheduledalarmid ?: run {
                    AnalyticsLogger.logError(
                        Exception("Nincs rescue referencia previewban. $tag $previewSchalarm"),
                        null,
                        false
                    )
                    -1
                }
                rescueSchalarmid = rescueId

                val rescueSchalarm = ScheduledAlarmRepository.get(tags.AlertTags.join(tag, "resc"), rescueId)
                    ?: error("Null rescue schalarm for rescue preview. $previewSchalarm")

                val previewAlarmid = previewSchalarm.alarmid
                alarmid = previewAlarmid
                val alarm = AlarmRepository().get(previewAlarmid)
                    ?: error("Null alarm for rescue preview. $previewSchalarmid")

                val preset = alarm.localMyPreset()

                val settings = AlarmSettingsRepository.collectSettings(alarm)
                val rescueMillis = rescueSchalarm.currentScheduledMillis

                // drop the "alarm changed" notification of this alarm
                AnalyticsEvents.logCreateNotification("CHANNEL_ID_MESSAGE_ALARM_CHANGED-cancel")
                NotificationManagerCompat.from(NavigationHelper.appContext).cancel(previewAlarmid, -203)

                // Runs after the cancel above, so an inactive alarm still has that notification
                // removed before the load fails.
                check(alarm.turnedOn()) {
                    "RescuePreview with inactive alarm: $alarm | $previewSchalarm | $rescueSchalarm"
                }

                val item = RescueQueueItem(
                    previewSchalarmid = previewSchalarmid,
                    rescueSchalarmid = rescueId,
                    alarmid = previewAlarmid,
                    alarmOccurrence = previewSchalarm.originalScheduledMillis,
                    rescueOccurrence = rescueMillis,
                    previewSchalarm = previewSchalarm,
                    rescueSchalarm = rescueSchalarm,
                    alarm = alarm,
                    preset = preset,
                    settings = settings
                )
                // The add and the event post happen under the queue monitor, the same lock
                // QueueStore.remove and snapshot() take, so a listener that reads snapshot() after
                // the event finds the item.
                synchronized(QueueStore.items) {
                    QueueStore.items.add(item)
                    Events.ProtectionChangedEvent("rescAdd").post()
                }
                AnalyticsLogger.logToCrashlytics("Loaded rescue preview (queue size: ${snapshot().size}) - $item")

                // The wake lock and notification are refreshed only after the item is queued,
                // because both derive their timing and text from snapshot().
                resetWakeLock(tag)
                updateNotification()

                AlarmHistoryRepository.addEventForHistory(
                    tags.AlertTags.join(tag, "rprInit"),
                    AlertTags.RESCUE_PREVIEW,
                    timeSnapRealtime,
                    item
                )

                // A failure here is reported but not rethrown, so the item stays queued and its
                // timer is still armed below.
                try {
                    AlarmScheduler.consumePreview(tag, timeSnapRealtime, previewSchalarm)
                } catch (ex: Throwable) {
                    WTApplication.reportError(ex, "preview.shownotf2", false)
                }

                AlarmHistoryCollectionFS.subscribeCollection()
                // Runs under the named Mutex, so it cannot overlap with the recalculations started
                // by bus events.
                recalculateMemberStates(tag, null)

                // Example: rescueMillis equal to the offset-adjusted now plus 300000 gives a
                // 300000 ms delay; a rescue time at or before now skips the timer and ticks at
                // once.
                if (rescueMillis > System.currentTimeMillis() + TimeConstants.offset) {
                    val timerDelay = rescueMillis - (System.currentTimeMillis() + TimeConstants.offset)
                    AnalyticsLogger.logToCrashlytics("RescPrevSVC.onTimerTicking in $timerDelay ms")
                    // One non-daemon Timer thread per item; it is stored in the item so
                    // QueueStore.remove can cancel it if the item leaves the queue early.
                    val previewTimer = Timer("rescuepreview")
                    previewTimer.schedule(object : TimerTask() {
                        override fun run() {
                            onTimerTicked("RescPrevSVC.onTimer", previewTimer)
                        }
                    }, timerDelay)
                    item.rescueTimer = previewTimer
                } else {
                    AnalyticsLogger.logToCrashlytics("RescPrevSVC.onTimerTicked NOW")
                    // Already due: onTimerTicked has no timer to cancel and consumes this and any
                    // other due items.
                    onTimerTicked("Now", null)
                }
            } catch (ex: Throwable) {
                WTApplication.reportError(ex, tag, false)
                onError(ex)
            }
            // Guarded by the service monitor, as in onStartCommand and scheduleConsumeError, since
            // those touch the set from other threads.
            synchronized(this) {
                receivingIds.remove(previewSchalarmid)
            }
            checkQueue(tag, false)
        } finally {
            trace.stop()
        }
    }

    /**
     * Resolves a failed load. If queued items exist for the preview id, each is consumed with
     * RESCUE_DISMISSED_NODATA; if none exist but an alarm id is known, only a history event is
     * written and checkQueue runs. With no items and a null or blank alarm id nothing beyond the
     * log happens. Exceptions are reported, not propagated.
     */
    suspend fun consumeErrorAndDismiss(
        tag: String,
        timeSnapRealtime: Long,
        previewSchalarmid: Int,
        rescueSchalarmid: Int?,
        rescueAlarmid: String?
    ) {
        try {
            val iid = tags.AlertTags.join(tag, "consumeErr")
            val items = snapshot().filter { it.previewSchalarmid == previewSchalarmid }
            AnalyticsLogger.logError(
                Exception("RESCUE_DISMISSED_NODATA: $previewSchalarmid (${items.size}) $iid"),
                null,
                false
            )
            val reason = AlertTags.RESCUE_DISMISSED_NODATA
            if (items.isEmpty() && !rescueAlarmid.isNullOrBlank()) {
                AlarmHistoryRepository.addEventForHistory(
                    iid,
                    reason,
                    timeSnapRealtime,
                    rescueAlarmid,
                    origSchalarmid = rescueSchalarmid ?: previewSchalarmid
                )
                checkQueue(iid, false)
            } else {
                items.forEach {
                    // isDismiss = false records history directly instead of consuming the rescue
                    // through consumeWithDefaults; consume also consumes the preview and calls
                    // checkQueue.
                    consume(iid, it, reason, timeSnapRealtime, isDismiss = false)
                }
            }
        } catch (ex: Throwable) {
            WTApplication.reportError(ex, "RPS.consumeError", false)
        }
    }

    /**
     * Normal end of a preview: the item leaves the queue, which cancels its timer, and
     * RESCUE_TRIGGERED is recorded; the rescue scheduled alarm itself is not consumed here.
     */
    suspend fun consumeContinue(tag: String, item: RescueQueueItem, timeSnapRealtime: Long) {
        val iid = tags.AlertTags.join(tag, "continue")
        QueueStore.remove(item)
        AlarmHistoryRepository.addEventForHistory(
            iid,
            AlertTags.RESCUE_TRIGGERED,
            timeSnapRealtime,
            item
        )
        checkQueue(iid, false)
    }

    /**
     * Incremented on each loading-watcher callback only to give each resulting checkQueue tag a
     * distinct number.
     */
    private var notifWatcherCount = 0

    /**
     * Registers the preview id in receivingIds before starting the loader, so checkQueue keeps the
     * service alive while initData is still running. startForeground is called synchronously and
     * the load runs on GlobalScope. START_REDELIVER_INTENT has the system resend the last intent
     * if the process is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val trace = Tracing.start("RescPrevSVC.onStartCommand")
        try {
            resetWakeLock("RescuePreviewSVC.init")
            // Log tag only: nullintent when there is no intent, nullvalue when the extra is
            // absent.
            val iid = if (intent == null) "nullintent" else intent.getStringExtra("app.bralatra.INTENTID") ?: "nullvalue"

            val previewSchalarmIdSafe = synchronized(this) {
                // getIntExtra returns -1 for a missing extra, so only a null intent reaches the
                // null branch below; both cases end up registered as -1.
                val previewSchalarmid = if (intent == null) null else intent.getIntExtra("app.bralatra.SCHALARMID", -1)
                if (previewSchalarmid == null) {
                    AnalyticsLogger.logError(Exception("NULL SCHALARMID intentextra"), null, false)
                }
                val safeId = (previewSchalarmid ?: -1)
                receivingIds.add(safeId)
                safeId
            }

            NotificationChannels.createNotificationChannels()
            // The same id updateNotification uses, so later notify calls replace this foreground
            // notification.
            startForeground(-500, getNotification())
            AnalyticsLogger.logToCrashlytics("RescuePreviewSVC.onStartCommand (iid:$iid): $previewSchalarmIdSafe")
            // Taken before launching, so the history events carry the time the intent arrived
            // rather than when the coroutine ran.
            val timeSnapRealtime = System.currentTimeMillis() + TimeConstants.offset
            GlobalScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
                initData(
                    previewSchalarmIdSafe,
                    timeSnapRealtime
                )
            }
            return START_REDELIVER_INTENT
        } finally {
            trace.stop()
        }
    }

    suspend fun recalculateMemberStates(tag: String, changedAlarmids: List<String>?) {
        val trace = Tracing.start("RescPrevSVC.recalculateMemberStates")
        Mutex.mutex("RescPrevSVC.recalculateMemberStates", tag) {
            RecalculateMemberStatesJob(tag, this, changedAlarmids).run()
        }
        trace.stop()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Handlers are registered at construction and removed in onDestroy through unregister(this).
     */
    init {
        // Only the changed alarms are recalculated: the one of an alarm change, every alarm of a
        // history change.
        Events.WTBus.registerClass(this, Events.AlarmChangedEvent::class.java, false) { event ->
            recalculateMemberStates("RprAlrmChgd", listOf(event.alarmid))
        }
        Events.WTBus.registerClass(this, Events.AlarmHistoryChangedEvent::class.java, false) { event ->
            recalculateMemberStates("RprHistChgd", event.alarms.map { it.alarmid })
        }
    }

    /**
     * The title is singular only for exactly one item; zero items also use the plural. While the
     * queue is empty the text shows loading and a CountdownWatcher is started whose callback runs
     * checkQueue with zombie logging; once items exist the watcher is stopped.
     */
    fun getNotification(): Notification {
        val size = snapshot().size
        val notifTitle =
            if (size == 1) getString(R.string.notif_title_rescuepreview) else getString(R.string.notif_title_rescuepreviews)
        val notifText =
            if (snapshot().isEmpty()) {
                CountdownWatcher.start(
                    "RescuePreviewSVC-notification-loading",
                    "Upcoming rescue: Loading..."
                ) { checkQueue("notif.watcher[${++notifWatcherCount}]", true) }
                getString(R.string.common_loading)
            } else {
                CountdownWatcher.stop("RescuePreviewSVC-notification-loading", "done")
                // One line per item: the alarm title, or the default title when it is null or
                // blank, followed by the two member counts once memberNames has been filled in.
                snapshot().joinToString("\n") { item ->
                    val currentMemberNames = item.memberNames
                    val label = item.alarm.title?.takeIf { !it.isBlank() } ?: NavigationHelper.defaultAlarmTitle
                    if (currentMemberNames == null) label
                    else getString(
                        R.string.notif_rescuepreviewitem,
                        label, currentMemberNames.copiedByMeMembers.size, currentMemberNames.copiedMeToMemberRequests.size
                    )
                }
            }
        val contentIntent = IntentUtils.ScreenIntentFactory.createMainPendingIntent(false)
        // The chronometer counts down to the earliest rescue; with an empty queue it points at the
        // offset-adjusted now.
        val nextPingMillis =
            snapshot().minOfOrNull { it.rescueOccurrence }
                ?: (System.currentTimeMillis() + TimeConstants.offset)
        AnalyticsEvents.logCreateNotification("CHANNEL_RESCUEPREVIEW", notifTitle, notifText, nextPingMillis)
        // Ongoing, so it cannot be swiped away while the service runs, and public, so its content
        // shows on the lock screen.
        val builder = NotificationCompat.Builder(
            NavigationHelper.appContext,
            "CHANNEL_RESCUEPREVIEW"
        ).setContentTitle(notifTitle)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notifText))
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setShowWhen(true)
            .setUsesChronometer(true)
            .setChronometerCountDown(true)
            .setWhen(nextPingMillis)
            .setOngoing(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
        return builder
    }

    /**
     * Tears down in order: bus handlers, the wake-lock timer (null only cancels), the wake lock,
     * then every queued item. The queue is copied first because remove takes the same lock and
     * edits the list; each removal cancels that item's timer and posts a ProtectionChangedEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        Events.WTBus.unregister(this)
        scheduleWakeLockTimer(null)
        wakeLock?.release()
        wakeLock = null
        synchronized(QueueStore.items) { QueueStore.items.toList() }.forEach {
            QueueStore.remove(it)
        }
    }

    /**
     * Daemon timer that fires 5 s before the wake lock times out; at most one is pending, replaced
     * by every scheduleWakeLockTimer call.
     */
    private var wakeLockTimer: Timer? = null
    /**
     * Created once and set not reference counted, so the single release in resetWakeLock or
     * onDestroy undoes any earlier acquire.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Holds a partial wake lock until a minute past the latest rescue. nextRescueTime is the
     * distance to the latest rescueOccurrence, 0 for an empty queue and negative when all are
     * past; it is raised to at least 60000 ms. Example: latest rescue in 600000 ms gives lockTime
     * 660000 and a timer at 655000; an empty queue gives 120000 and 115000. Failures are reported,
     * not thrown.
     */
    fun resetWakeLock(tag: String) {
        val trace = Tracing.start("RescPrevSVC.resetWakeLock")
        try {
            val iid = tags.AlertTags.join(tag, "resetWakeLock")
            val nextRescueTime = snapshot().maxOfOrNull { it.rescueOccurrence }?.let {
                it - (System.currentTimeMillis() + TimeConstants.offset)
            } ?: 0L
            val screenOnTime = max(60000L, nextRescueTime)
            // Above 3000000 ms the long hold is only logged; the lock is still acquired for the
            // full time.
            if (screenOnTime > 3000000L) {
                AnalyticsLogger.logError(Exception("Hosszú wakelock: $screenOnTime $tag"), null, false)
            }
            // Releasing before re-acquiring replaces the previous timeout with the new one.
            wakeLock?.release()
            if (wakeLock == null) {
                val powerManager = ContextCompat.getSystemService(NavigationHelper.appContext, PowerManager::class.java)
                if (powerManager == null) AnalyticsLogger.logError(Exception("NULL PowerManager PRSVC"), null, false)
                wakeLock =
                    powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, iid)
                wakeLock?.setReferenceCounted(false)
            }
            if (wakeLock == null) {
                AnalyticsLogger.logError(
                    Exception(
                        "NULL wakelock - $tag ($screenOnTime / $nextRescueTime)"
                    ),
                    null,
                    false
                )
            }
            val lockTime = screenOnTime + 60000L
            wakeLock?.acquire(lockTime)
            // lockTime is at least 120000 ms, so this is always positive and the timer always runs
            // checkQueue 5 s before the timeout, which either stops the service or renews the
            // lock.
            val unacquireTime = lockTime - 5000L
            if (unacquireTime > 0) scheduleWakeLockTimer(unacquireTime)
            AnalyticsLogger.logToCrashlytics(
                "WakeLock acquired. $tag $screenOnTime ($nextRescueTime) " + if (nextRescueTime == 0L) " (empty queue!)" else ""
            )
        } catch (ex: Throwable) {
            WTApplication.reportError(ex, "RescPrevSVC.resetWakeLock", false)
        }
        trace.stop()
    }

    /**
     * Cancels and drops any pending timer before scheduling, so at most one check is pending; null
     * only cancels. The callback passes checkZombies = true, so it logs the queue and receiving
     * ids.
     */
    fun scheduleWakeLockTimer(duration: Long?) {
        wakeLockTimer?.cancel()
        wakeLockTimer?.purge()
        wakeLockTimer = null
        if (duration != null) {
            val timer = Timer("wakelocktimer", true).apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        checkQueue("wakelocktimer:$duration", true)
                    }
                }, duration)
            }
            wakeLockTimer = timer
        }
    }

    fun updateNotification() {
        NotificationManagerCompat.from(applicationContext).notify(-500, getNotification())
    }

    /**
     * Decides whether the service lives on. Only the emptiness of the queue and of receivingIds
     * matters: both empty stops the service, otherwise the wake lock and notification are renewed.
     * checkZombies only switches on the println of the current state.
     */
    fun checkQueue(tag: String, checkZombies: Boolean = false) {
        val items = snapshot()
        // One key per queued item; only whether the list is empty is used below.
        val activeTimerIds = items.map { "${AppUtils.prefix3(it.alarmid)}:${it.rescueSchalarmid}" }
        // Copied under the service monitor, the lock every writer of receivingIds holds.
        val receivingIdsSafe = synchronized(this) { receivingIds.toSet() }
        val zombieCheckLog =
            "queue: ${snapshot().joinToString()} | receiving: ${receivingIdsSafe.joinToString()}"
        if (activeTimerIds.isEmpty() && receivingIdsSafe.isEmpty()) {
            if (checkZombies) println("CheckQueue: stop ($tag) $zombieCheckLog")
            this@RescuePreviewService.stopSelf()
        } else {
            if (checkZombies) println("CheckQueue: reset ($tag) $zombieCheckLog")
            val iid = tags.AlertTags.join(tag, "checkQueue")
            this.resetWakeLock(iid)
            this.updateNotification()
        }
    }

    /**
     * Preview ids whose start intent has arrived but whose initData has not finished; a missing id
     * is held as -1. Guarded by the service monitor.
     */
    private val receivingIds = mutableSetOf<Int>()

    /**
     * Removes the item, then records the outcome: with isDismiss the rescue scheduled alarm is
     * consumed through consumeWithDefaults, otherwise only a history event is written for it. The
     * preview scheduled alarm is consumed in both cases, and checkQueue runs last, after the queue
     * has shrunk.
     */
    suspend fun consume(
        tag: String,
        item: RescueQueueItem,
        reason: AlertTags,
        timeSnapRealtime: Long,
        isDismiss: Boolean
    ) {
        val iid = tags.AlertTags.join(tag, "consume")
        QueueStore.remove(item)
        if (isDismiss) {
            AlarmScheduler.consumeWithDefaults(
                iid,
                reason,
                timeSnapRealtime,
                item.rescueSchalarm,
                item.alarm
            )
        } else {
            AlarmHistoryRepository.addEventForHistory(
                iid,
                reason,
                timeSnapRealtime,
                item.alarmid,
                item.rescueSchalarm,
                item.alarm
            )
        }
        AlarmScheduler.consumePreview(
            iid,
            timeSnapRealtime,
            item.previewSchalarm
        )
        checkQueue(iid, false)
    }

    /**
     * Removes the preview id from receivingIds at once, so emptiness checks no longer wait on it,
     * and stamps the time before launching consumeErrorAndDismiss on GlobalScope; it returns
     * without waiting.
     */
    fun scheduleConsumeError(tag: String, previewSchalarmid: Int, rescueSchalarmid: Int?, rescueAlarmid: String?) {
        synchronized(this) {
            receivingIds.remove(previewSchalarmid)
        }
        val timeSnapRealtime = System.currentTimeMillis() + TimeConstants.offset
        GlobalScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
            consumeErrorAndDismiss(
                tag,
                timeSnapRealtime = timeSnapRealtime,
                previewSchalarmid = previewSchalarmid,
                rescueSchalarmid = rescueSchalarmid,
                rescueAlarmid = rescueAlarmid
            )
        }
    }

    /**
     * Runs on an item's Timer thread, or directly when a rescue is already due; cancelling ends
     * that thread. The coroutine consumes every item due at its own time snapshot, not only the
     * one whose timer fired, and QueueStore.remove cancels the timers of the others it takes.
     */
    fun onTimerTicked(tag: String, previewTimer: Timer?) {
        previewTimer?.cancel()
        previewTimer?.purge()
        GlobalScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
            val timeSnapRealtime = System.currentTimeMillis() + TimeConstants.offset
            snapshot().filter { it.rescueOccurrence <= timeSnapRealtime }.forEach {
                consumeContinue(tag, it, timeSnapRealtime)
            }
        }
    }

    /**
     * A data class, so ArrayList.remove matches by equality over all constructor fields, vars
     * included. alarmOccurrence is the preview's original scheduled time and rescueOccurrence the
     * rescue's current one; rescueTimer is set only after the item is already queued.
     */
    data class RescueQueueItem(
        val previewSchalarmid: Int,
        val rescueSchalarmid: Int,
        val alarmid: String,
        val alarmOccurrence: Long,
        val rescueOccurrence: Long,
        val previewSchalarm: ScheduledAlarm,
        val rescueSchalarm: ScheduledAlarm,
        var alarm: Alarm,
        val preset: AlarmPresets.Preset,
        val settings: MergedSettings,
        var history: AlarmHistory? = null,
        var prevResponses: Map<String, String>? = null,
        var prevHistoryOfHistory: Map<String, List<String>>? = null,
        var memberNames: MemberNames? = null,
        var rescueTimer: Timer? = null
    )

    /**
     * Queue state belongs to the class rather than the service instance, so it stays in the
     * process until onDestroy empties it.
     */
    companion object RescueQueue {
        /** (schalarmid, alarmid) of the rescues shown in the preview, which must not be touched. */
        fun getProtectedIdsGoingon(): List<Pair<Int, String>> = snapshot().map { it.rescueSchalarmid to it.alarmid }

        // Static entries of the suspend steps, for the saved-state continuations of services.process.
        @JvmStatic suspend fun initData(service: RescuePreviewService, previewSchalarmid: Int, timeSnapRealtime: Long) =
            service.initData(previewSchalarmid, timeSnapRealtime)

        @JvmStatic suspend fun consumeErrorAndDismiss(service: RescuePreviewService, tag: String, timeSnapRealtime: Long, previewSchalarmid: Int, rescueSchalarmid: Int?, rescueAlarmid: String?) =
            service.consumeErrorAndDismiss(tag, timeSnapRealtime, previewSchalarmid, rescueSchalarmid, rescueAlarmid)

        @JvmStatic suspend fun continueRescue(service: RescuePreviewService, tag: String, item: RescueQueueItem, timeSnapRealtime: Long) =
            service.consumeContinue(tag, item, timeSnapRealtime)

        /**
         * Copy taken under the queue lock; callers iterate it without holding the lock, so items
         * may be removed meanwhile.
         */
        fun snapshot(): List<RescueQueueItem> = synchronized(QueueStore.items) { QueueStore.items.toList() }

        /**
         * Returns null unless the alarm and its responders' puids are known; an empty puid list
         * gives RESCUE_DISMISSED_EMPTY. Example: members {a, b}, copiedByMeMembers {a, b}, puids
         * [x] and x among copiedMeToMemberRequests gives RESCUE_DISMISSED_AUTO; with b missing
         * from copiedByMeMembers, or memberNames null, the result is null.
         */
        fun dismissReason(tag: String, alarm: Alarm?, memberNames: MemberNames?): AlertTags? {
            if (alarm != null) {
                val puids = alarm.puidsOfReponseOfAlarmers()
                if (puids != null) {
                    if (puids.isEmpty()) {
                        AnalyticsLogger.logError(
                            Exception("starting RESCUE_DISMISSED_EMPTY ($tag): $memberNames $alarm"),
                            null,
                            false
                        )
                        return AlertTags.RESCUE_DISMISSED_EMPTY
                    }
                    // every member is handled and every alarmer has already responded
                    val allResponded = memberNames != null &&
                        (memberNames.members - memberNames.copiedByMeMembers.toSet()).isEmpty() &&
                        puids.all { it in memberNames.copiedMeToMemberRequests }
                    if (allResponded) {
                        AnalyticsLogger.logToCrashlytics(
                            "starting RESCUE_DISMISSED_AUTO ($tag): ${puids.map { AppUtils.prefix3(it) }} $memberNames"
                        )
                        return AlertTags.RESCUE_DISMISSED_AUTO
                    }
                }
            }
            return null
        }

        /**
         * Every read and write of items takes items' own monitor; other code reads it through
         * snapshot().
         */
        object QueueStore {
            val items = ArrayList<RescueQueueItem>()

            fun remove(item: RescueQueueItem) {
                synchronized(items) {
                    // Cancelling ends the item's timer thread, so an item removed early causes no
                    // later tick.
                    item.rescueTimer?.let {
                        it.cancel()
                        it.purge()
                    }
                    items.remove(item)
                    // Posted under the lock on each removal, as initData does on add, so listeners
                    // can re-read getProtectedIdsGoingon.
                    Events.ProtectionChangedEvent("rescRem").post()
                }
            }
        }
    }
}
