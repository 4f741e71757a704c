/*
 * Runs ringing sessions from start intents one at a time: onStartCommand enters the foreground,
 * appends a RingingServiceData to a FIFO queue and, if nothing rings, calls stepNext. stepNext
 * moves the queue head into current and launches stepNextFromQueueWork. awaitInit loads the
 * session's alarm, schalarm, settings and history, and then startRinging plays the tone, arms
 * auto-snooze, opens RingActivity and posts a RingingEvent. An answer, timeout or auto-snooze goes
 * through stop, which launches startConsumeBackgroundJob with the event time. consumeInternal
 * stops sound and timers, clears current and steps on. The queue is guarded by
 * synchronized(queue), and the static running field lets companion helpers reach the live
 * instance.
 */
package app.bralatra.infrastructure.services.foreground

import alarm.AlarmRepository
import alarm.settings.AlarmSettingsRepository
import alarmscheduler.coroutines.IntentUtils
import alarmscheduler.coroutines.NotificationChannels
import android.app.Notification
import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.os.IBinder
import android.os.PowerManager
import android.widget.Toast
import androidx.activity.AppUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.bralatra.engine.Events
import app.bralatra.engine.ToneHelper
import app.bralatra.engine.ToneSource
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.bralatra.scheduledalarm.ScheduledAlarmRepository
import app.bralatra.view.activity.RingActivity
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.media.AudioManager
import android.media.MediaPlayer
import alarmhistory.coroutines.AlarmHistoryRepository
import app.bralatra.engine.Mutex
import app.bralatra.engine.SpotifyHelper
import app.bralatra.engine.ToneHelper.ToneData
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.perf.metrics.Trace
import tags.AlertTags
import alarmhistory.coroutines.HistoryEvent
import db.PerformanceTracer
import firebase.AnalyticsLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import services.process.InstantAlertCheckJob
import services.process.AlarmChangedJob
import services.process.HistoryChangedJob
import activity.MemberNames
import services.process.RingingServiceData
import services.process.RingingServiceData.IntentParams
import java.util.Comparator

/**
 * Foreground service that rings: each started intent is one session (a ringing alarm, a rescue or
 * an instant alert). One session rings at a time, the others wait in the queue; when the ringing
 * one is consumed (dismissed, snoozed, missed, deleted) the next one starts, and the service stops
 * itself when none is left.
 */
class RingingService : Service() {

    /**
     * Set by ToneDataPlayer only after a local tone has started; stopMedia stops and releases it,
     * then sets it back to null.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Set to true when a Spotify tone is handed to SpotifyHelper.play, so stopMedia knows to call
     * SpotifyHelper.stop; stopMedia then resets it.
     */
    var spotifyPending = false
    /**
     * Created lazily by acquireWakeLock and kept for the life of the service; onDestroy releases
     * it if it is still held.
     */
    var wakeLock: PowerManager.WakeLock? = null

    /** Timers of the ringing session (auto end, instant alert wait); cancelled when it ends. */
    val timers = ArrayList<Timer>()

    /** The ringing session; null while none rings. */
    private var current: RingingServiceData? = null
    /**
     * FIFO of waiting sessions: onStartCommand appends, and stepNext removes index 0. Every read
     * and write is made under synchronized(queue).
     */
    private val queue = ArrayList<RingingServiceData>()
    /**
     * Tone chosen by startRinging; playSpotify replays it and the spotifyObject accessors expose
     * it. consumeInternal clears it.
     */
    private var currentTone: ToneData? = null

    companion object {
        /**
         * onStartCommand uses this id for startForeground and showNotification uses it for notify,
         * so later titles replace the foreground notification instead of adding a second one.
         */
        private const val NOTIFICATION_ID = -100

        /**
         * Volatile so threads outside main see the instance set in onCreate.
         */
        @Volatile private var running: RingingService? = null

        /**
         * Null when no service is alive; each companion helper then returns its empty or false
         * result.
         */
        fun instance(): RingingService? = running

        /**
         * run returns null when no service or no ringing session exists, and Unit otherwise. Only
         * the ringing session is acted on, through stopOrRemoveFromQueue.
         */
        class UiTaskStopOrRemoveFromQueue(private val sessionId: String) {
            fun run(): Any? {
                return instance()?.stopOrRemoveFromQueue(sessionId)
            }
        }

        /** (schalarmid, alarmid) of the ringing session. */
        fun getProtectedIdsGoingon(): List<Pair<Int, String>> =
            instance()?.current?.let { listOf(it.schalarmid to it.alarmid) } ?: emptyList()

        /** (schalarmid, alarmid) of the sessions waiting in the queue. */
        fun getProtectedIdsQueue(): List<Pair<Int, String>> =
            instance()?.let { svc -> synchronized(svc.queue) { svc.queue.map { it.schalarmid to it.alarmid } } } ?: emptyList()

        /**
         * The schalarm was deleted: its session stops ringing, or leaves the queue. True when a
         * session of it was found.
         */
        fun stop(tag: String, schalarmid: Int): Boolean {
            // With no live service, nothing can match.
            val svc = instance() ?: return false
            // removeAll drops every queued session of this schalarm, so duplicates all go; it
            // returns true if any was removed.
            val queued = synchronized(svc.queue) { svc.queue.removeAll { it.schalarmid == schalarmid } }
            // current is read outside the queue lock.
            val ringing = svc.current?.schalarmid == schalarmid
            // A session being consumed deletes its own schalarm; its consume ends it.
            if (ringing && svc.current?.isConsuming != true) {
                AnalyticsLogger.logToCrashlytics("RingSVC - stopped, schalarm deleted ($tag) ${svc.describeState()}")
                // The launch is asynchronous, so stop returns before the session has actually
                // ended. consumeInternal runs on Main, where it stops media and steps to the next
                // session.
                GlobalScope.launch(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
                    svc.consumeInternal(AlertTags.join(tag, "deleted"))
                }
            }
            // Also true when the ringing session matched but was already consuming, even though no
            // consume is launched here.
            return queued || ringing
        }

        /** Tells the ring screen (and every listener) that the session's data changed. */
        fun notifyUpdate(service: RingingService, tag: String, event: HistoryEvent?) {
            // ringingData gives an empty placeholder when nothing rings, so listeners always
            // receive a non-null session.
            Events.RingingEvent(tag, service.ringingData(), event).post()
        }
    }

    /**
     * Binding is not supported; the service works only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Lets instance() and the companion helpers find this service.
        running = this
        // Members answering while it rings: the ringing alarm and its history are reloaded.
        Events.WTBus.registerClass(this, Events.AlarmChangedEvent::class.java, false) { event ->
            val alarm = AlarmRepository().get(event.alarmid)
            // coroutineScope makes the handler wait until AlarmChangedJob finishes, with the
            // freshly loaded alarm and this service.
            coroutineScope { with(AlarmChangedJob("bg-RingingSVC.alarmChanged", 30, null, alarm, this@RingingService)) { run() } }
        }
        // Each history entry in the event gets its own HistoryChangedJob, run one after another.
        Events.WTBus.registerClass(this, Events.AlarmHistoryChangedEvent::class.java, false) { event ->
            event.alarms.forEach { history ->
                coroutineScope { with(HistoryChangedJob("bg-RingingSVC.historyChanged", 30, null, history, this@RingingService)) { run() } }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters first so no bus handler runs against a service that is being torn down.
        Events.WTBus.unregister(this)
        stopMedia()
        cancelTimers()
        wakeLock?.let { if (it.isHeld) it.release() }
        // The identity check keeps an older instance's onDestroy from clearing a newer instance
        // that onCreate has already set.
        if (running === this) running = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Stopped in the finally block, so the trace ends even when the start fails.
        val trace = PerformanceTracer.start("RingingSVC.onStart")
        try {
            // With a null intent, the three flags fall back to false.
            val params = IntentParams(
                IntentUtils.getIntentId(intent),
                IntentUtils.getScheduledAlarmId(intent),
                IntentUtils.getAlarmId(intent),
                IntentUtils.getMessage(intent),
                intent?.getBooleanExtra("app.bralatra.ISPREVIEW", false) ?: false,
                intent?.getBooleanExtra("app.bralatra.ISRESCUE", false) ?: false,
                intent?.getBooleanExtra("app.bralatra.ISALERT", false) ?: false
            )
            val tag = "RingSVC.start(${params.cacheKey})"
            // Channels must exist before startForeground posts a notification on "CHANNEL_ALARM".
            NotificationChannels.createNotificationChannels()
            // The service must go to the foreground right after a startForegroundService.
            startForeground(NOTIFICATION_ID, buildNotification(params.message))
            // Keeps the CPU awake for 600000 ms (ten minutes). awaitInit acquires again later with
            // its own duration.
            acquireWakeLock(600000L, tag)
            // A new session is built for every start, so two starts for the same schalarm queue
            // two sessions.
            val session = RingingServiceData(params, params.schalarmid, params.alarmid, params.message, params.isPreview, 0)
            // Appended at the end, so the session waits behind any already queued.
            synchronized(queue) { queue.add(session) }
            AnalyticsLogger.logToCrashlytics("RingSVC - queued ${params} ${describeState()} = ${describeQueue()}")
            // While a session rings, this one waits until consumeInternal calls stepNext.
            if (current == null) stepNext(tag)
        } catch (t: Throwable) {
            // Errors are reported, not rethrown, and the method still returns START_NOT_STICKY.
            WTApplication.reportError(t, "RingingSVC.onStartCommand", false)
        } finally {
            trace.stop()
        }
        // If the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY
    }

    /** The ringing session, or an empty placeholder when none rings. */
    fun ringingData(): RingingServiceData = current ?: RingingServiceData()

    /** Takes the next session from the queue and starts it; stops the service when none is left. */
    private fun stepNext(tag: String) {
        // The oldest waiting session goes first.
        val next = synchronized(queue) { if (queue.isEmpty()) null else queue.removeAt(0) }
        // Set even when it is null, so ringingData falls back to its placeholder and a later
        // onStartCommand starts the next session right away.
        current = next
        if (next == null) {
            AnalyticsLogger.logToCrashlytics("RingSVC - empty queue, stop ($tag)")
            // Leaves the foreground and removes the ongoing notification before the service stops
            // itself.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return
        }
        // The tag is passed as a mutable cell holding tag plus "step".
        val stepState = Ref.ObjectRef<String>().apply { element = AlertTags.join(tag, "step") }
        GlobalScope.launch(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
            stepNextFromQueueWork("bg-global(60)-RingingSVC.step", 60, null, stepState, this@RingingService, 600000L)
        }
    }

    /**
     * Loads the session's alarm, schalarm and settings, records that it is queued, and starts
     * ringing: notification, tone and ring screen.
     */
    suspend fun awaitInit(tag: String, wakeLockDurationMs: Long) {
        // Returns if the session was consumed before init ran.
        val data = current ?: return
        // If the lock is held it is extended; see acquireWakeLock.
        acquireWakeLock(wakeLockDurationMs, tag)
        data.schalarm = ScheduledAlarmRepository.get(AlertTags.join(tag, "sch"), data.schalarmid)
        data.alarm = AlarmRepository().get(data.alarmid)
        // The settings that apply to this ring: the alarm's own, then its groups', the user's and
        // the defaults (ringtone, snooze, auto-snooze, screen).
        data.alarm?.let {
            // Runs only when the alarm was found; otherwise settings stays unset and
            // startAutoSnooze returns early.
            data.allsettings = AlarmSettingsRepository.collectSettings(it)
            data.settings = data.allsettings?.values
        }
        // The members' answers to this occurrence, shown on the ring screen.
        data.schalarm?.let { data.history = AlarmHistoryRepository.getEntry(data.alarmid, it.originalScheduledMillis) }
        // Collected even when the alarm or history is null.
        data.memberNames = MemberNames.collect(data.alarm, data.history)
        val params = data.sourceParams
        // Without sourceParams no QUEUED event is recorded. The recorder gets a 30 s limit (30000
        // ms) and no onTimeout, so a timeout is only logged.
        if (params != null) {
            // The queued time uses the server-adjusted clock: local millis plus
            // TimeConstants.offset.
            TimedJobLauncher("bg-queued", 30, null, tag, params, System.currentTimeMillis() + TimeConstants.offset).launch()
        }
        if (data.isInstantAlert) {
            // Suspends until the instant alert check finishes or hits its 30 s limit.
            InstantAlertJobLauncher("bg-instant", 30, null, this, tag).launch()
            // If the check ended or replaced the session, current no longer matches data, so this
            // one must not start ringing.
            if (current !== data) return
        }
        startRinging(tag)
    }

    /** Ends the session after the given time if nobody answered it (missed). */
    fun scheduleStep(millis: Long, tag: String) {
        // Each call starts its own Timer thread, and the timer is kept in timers so cancelTimers
        // can end it.
        val timer = Timer("ringing-timeout")
        timer.schedule(object : TimerTask() {
            // Runs on the timer thread. It ends the session as missed, rescue missed or instant
            // timeout through stopOrRemoveFromQueue, with "consumetimeout" appended to the tag.
            override fun run() = ConsumeTimeoutTask(this@RingingService, tag).run()
        }, millis.coerceAtLeast(1L))
        timers.add(timer)
    }

    private fun startRinging(tag: String) {
        val data = current ?: return
        showNotification(tag)
        // Rescue sessions use rescuetone, and every other session uses ringtone.
        val toneString = if (data.isRescue) data.settings?.asp?.rescuetone else data.settings?.asp?.ringtone
        val tone = ToneHelper.ToneData.checkToneAccess(toneString ?: "")
        currentTone = tone
        try {
            // The first play uses failureCount 0, and the fresh BooleanRef is not read afterwards.
            ToneDataPlayer(this, Ref.BooleanRef(), 0, tag).invoke(tone)
            // Reached also for a muted tone, because ToneDataPlayer returns without throwing. On a
            // playback error it stays false, but auto-snooze, the screen and the update still
            // follow.
            data.isMediaStarted = true
        } catch (t: Throwable) {
            WTApplication.reportError(t, "RingingSVC.play", false)
        }
        startAutoSnooze(tag, data)
        openRingScreen(tag)
        notifyUpdate(this, tag, null)
    }

    private fun openRingScreen(tag: String) {
        AnalyticsLogger.logToCrashlytics("RingSVC - open ring screen ($tag) ${describeState()}")
        // A Service context can start an activity only in a new task. The extra carries the
        // session's intent id.
        startActivity(
            Intent(this, RingActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("app.bralatra.INTENTID", current?.getIntentId())
        )
    }

    /**
     * An alarm whose settings snooze it by itself (autosnoozesec) is snoozed when that time has
     * passed unanswered, as long as it may still be snoozed (AlarmSettings.canAutoSnooze).
     * Rescues and instant alerts are never snoozed.
     */
    private fun startAutoSnooze(tag: String, data: RingingServiceData) {
        val settings = data.settings ?: return
        // snoozedcount counts as 0 when the schalarm was not found.
        if (!data.isRinging() || !settings.canAutoSnooze(data.schalarm?.snoozedcount ?: 0)) return
        data.isAutoSnoozeStarted = true
        val timer = Timer("ringing-autosnooze")
        timer.schedule(object : TimerTask() {
            // Runs on the timer thread; autoSnooze checks that this session still rings.
            override fun run() = autoSnooze(AlertTags.join(tag, "autosnooze"), data)
        }, (settings.asp.autosnoozesec ?: 0) * 1000L)
        timers.add(timer)
    }

    /**
     * Snoozes the session as ALARM_SNOOZED_AUTO. autoSnoozeTime is when the snooze rings again
     * (the time AlarmScheduler.createSnooze picks), which the ring screen shows.
     */
    fun autoSnooze(tag: String, data: RingingServiceData) {
        // A timer that outlives its session, or a session already being consumed, does nothing.
        if (current !== data || data.isConsuming) return
        val now = System.currentTimeMillis() + TimeConstants.offset
        val snoozeMillis = (data.settings?.asp?.snoozesec ?: 0) * 1000L
        // Example: now 10000, scheduled 4000, snoozesec 300 gives snoozeAt = 4000 + 300000 =
        // 304000. With snoozesec 5, snoozeAt = 9000 < now, so autoSnoozeTime becomes 10000 + 5000
        // = 15000.
        val snoozeAt = minOf(data.schalarm?.currentScheduledMillis ?: now, now) + snoozeMillis
        data.autoSnoozeTime = if (snoozeAt < now) now + snoozeMillis else snoozeAt
        data.isAutoSnooze = true
        AnalyticsLogger.logToCrashlytics("RingSVC - autosnooze ($tag) ${describeState()}")
        stop(tag, HistoryEvent.ALARM_SNOOZED_AUTO)
    }

    /** Plays the current tone again (after a Spotify failure), counting the failures. */
    fun playSpotify(tag: String, failureCount: Int) {
        // Does nothing once the session has ended and the tone was cleared.
        val tone = currentTone ?: return
        try {
            // The failure count is forwarded; above 3, ToneDataPlayer throws and the error is
            // reported here.
            ToneDataPlayer(this, Ref.BooleanRef(), failureCount, tag).invoke(tone)
        } catch (t: Throwable) {
            WTApplication.reportError(t, "RingingSVC.playSpotify", false)
        }
    }

    /**
     * Both return null while no tone is set.
     */
    fun spotifyObjectName(): String? = currentTone?.title
    fun spotifyObject(): Any? = currentTone?.uri

    /**
     * The ring screen's answer (or a timeout): the session is consumed with the event, then the
     * next one starts.
     */
    fun consume(tag: String, event: HistoryEvent) = stop(tag, event)

    fun stop(tag: String, event: HistoryEvent) {
        // Returns silently when nothing rings.
        val data = current ?: return
        // The answer's time (server clock) goes on to AlarmScheduler.consume as the event time.
        val eventTime = System.currentTimeMillis() + TimeConstants.offset
        // Runs on Dispatchers.Default with the schalarmid captured now, so a later change of
        // current does not alter which schalarm is consumed.
        GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
            startConsumeBackgroundJob("bg-global(60)-RingingSVC.consume", 60, null, this@RingingService, tag, data.schalarmid, event, eventTime)
        }
    }

    /** Stops the ringing session as unanswered. */
    private fun stopOrRemoveFromQueue(sessionId: String): Any? {
        // Null here becomes the result of UiTaskStopOrRemoveFromQueue.run.
        val data = current ?: return null
        val event = when {
            // Instant alert is checked first, so a session flagged both instant alert and rescue
            // counts as INSTANT_TIMEOUT.
            data.isInstantAlert -> HistoryEvent.INSTANT_TIMEOUT
            data.isRescue -> HistoryEvent.RESCUE_MISSED
            else -> HistoryEvent.MISSED
        }
        // The sessionId string is passed on as the tag.
        stop(sessionId, event)
        return Unit
    }

    /** Ends the ringing session on the main thread: sound, timers and screen, then steps on. */
    fun consumeInternal(tag: String) {
        // Sound and timers stop before current is cleared.
        stopMedia()
        cancelTimers()
        val ended = current
        current = null
        currentTone = null
        // Listeners receive the ended session rather than the placeholder, so they can tell which
        // one finished.
        if (ended != null) Events.RingingEvent(tag, ended, null).post()
        // Starts the next queued session or stops the service.
        stepNext(tag)
    }

    /** Instant alert in its wait: the sound stops until it is refreshed. */
    fun pause() {
        // Timers and current are kept, so the session still counts as ringing.
        stopMedia()
    }

    /** The alarm or its history changed: the members' answers are collected again and shown. */
    fun refresh(tag: String) {
        val data = current ?: return
        GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
            // Recomputed from the alarm and history already on the session; nothing is reloaded
            // here.
            data.memberNames = MemberNames.collect(data.alarm, data.history)
            showNotification(tag)
            notifyUpdate(this@RingingService, tag, null)
        }
    }

    fun postMessage(tag: String) = notifyUpdate(this, tag, null)

    fun showMessage(text: String) {
        AnalyticsLogger.logToCrashlytics("RingSVC - message: $text")
        // Toasts need the main looper, and posting lets callers on any thread use this.
        android.os.Handler(mainLooper).post { Toast.makeText(this, text, Toast.LENGTH_LONG).show() }
    }

    fun acquireWakeLock(millis: Long, tag: String) {
        // Created once; with reference counting off, a single release frees it however often it
        // was acquired. If PowerManager is unavailable, nothing is acquired but the log line is
        // still written.
        val lock = wakeLock ?: ContextCompat.getSystemService(this, PowerManager::class.java)
            ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wta:ringing")
            ?.also { it.setReferenceCounted(false); wakeLock = it }
        // A repeated acquire with a timeout replaces the pending timeout, so the latest duration
        // wins.
        lock?.acquire(millis)
        AnalyticsLogger.logToCrashlytics("RingSVC - wakelock $millis ms ($tag)")
    }

    private fun stopMedia() {
        mediaPlayer?.let {
            try {
                // Stops only while playing. An exception is reported, and release still runs
                // afterwards.
                if (it.isPlaying) it.stop()
            } catch (t: Throwable) {
                WTApplication.reportError(t, "RingingSVC.stopMedia", false)
            }
            it.release()
        }
        mediaPlayer = null
        if (spotifyPending) {
            SpotifyHelper.stop("RingSVC.stopMedia", false)
            spotifyPending = false
        }
    }

    private fun cancelTimers() {
        // cancel ends each timer thread and drops its pending task; clear then forgets them all.
        timers.forEach { it.cancel(); it.purge() }
        timers.clear()
    }

    fun describeState(): String {
        // Used only in log lines; "[no session]" when nothing rings.
        val data = current ?: return "[no session]"
        return "[${data.getIntentId()} schalarm:${data.schalarmid} alarm:${AppUtils.prefix3(data.alarmid)}" +
                " media:${data.isMediaStarted} consuming:${data.isConsuming}]"
    }

    /**
     * Example: "queue(2): a, b", with "-" for a session without an intent id.
     */
    fun describeQueue(): String = synchronized(queue) { queue.joinToString(prefix = "queue(${queue.size}): ") { it.getIntentId() ?: "-" } }

    private fun buildNotification(message: String): Notification {
        // The same ring intent serves as tap action and full-screen intent. The builder marks it
        // as a high-priority, ongoing alarm notification that cannot be swiped away.
        val ring = IntentUtils.RingActivityIntentFactory.createRingPendingIntent()
        return NotificationCompat.Builder(this, "CHANNEL_ALARM")
            .setContentTitle(message)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentIntent(ring)
            .setFullScreenIntent(ring, true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setOngoing(true)
            .build()
    }

    private fun showNotification(sessionId: String) {
        // Title order: the alarm's non-blank title, then the session's message title, then the
        // untitled label.
        val title = current?.alarm?.title?.takeIf { it.isNotBlank() } ?: current?.messageTitle ?: NavigationHelper.untitledLabel.value
        // The same id replaces the foreground notification in place.
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, buildNotification(title))
    }

    // Orders (timestamp, event) pairs by their timestamp.
    class PairTimeComparator<T> : Comparator<T> {
        /**
         * Items must be Pairs whose first value is a Long or null; compareValues puts null first.
         */
        override fun compare(a: T, b: T): Int {
            return compareValues((a as Pair<*, *>).first as Long?, (b as Pair<*, *>).first as Long?)
        }
    }

    /**
     * Maps a (timestamp, event) pair to the event's enum name; instance is a shared object.
     */
    class ItemNameLambda : Function1<Pair<Long, HistoryEvent>, String?> {

        override fun invoke(it: Pair<Long, HistoryEvent>): String? {
            return (it.second).name
        }

        companion object {
            val instance = ItemNameLambda()
        }
    }

    class ToneDataPlayer(
        private val service: RingingService,
        private val spotifyFailed: Ref.BooleanRef,
        private val failureCount: Int,
        private val sessionId: String
    ) : Function1<ToneData, Unit> {
        override fun invoke(p1: ToneData) {
            // A muted tone plays nothing and returns normally.
            if(p1.isMuted) {
                AnalyticsLogger.logToCrashlytics("RingSVC - Muted ringtone. ${service.describeState()}")
                return
            }

            // A tone without a uri throws, and startRinging or playSpotify catches and reports it.
            val uri = p1.uri ?: throw IllegalStateException("RingSVC - A mentett ToneData nem tartalmaz uri-t. (spotifailed:${spotifyFailed.element}) $p1 ${service.describeState()} = ${service.describeQueue()}")
            AnalyticsLogger.logToCrashlytics("RingSVC - Play ringtone: $uri ${service.describeState()}")

            if (p1.source == ToneSource.SPOTIFY) {
                // Counts 0 to 3 still try Spotify; at 4 or more, spotifyFailed is set and playback
                // gives up by throwing.
                if(failureCount > 3) {
                    spotifyFailed.element = true
                    throw Exception("RingSVC - isSpotifyIdx with onSpotifyFailure (${failureCount}x) ${service.describeState()}")
                } else {
                    // Set before play, so stopMedia stops Spotify even if playback has not started
                    // yet.
                    service.spotifyPending = true
                    val action = SpotifyFailureAction(failureCount, service, sessionId)
                    // The callback passed to SpotifyHelper.play invokes SpotifyFailureAction built
                    // with this failure count.
                    SpotifyHelper.play(sessionId, uri.toString(), { action.invoke(); Unit })
                }
            } else {
                // Refreshes the notification before a local tone starts.
                service.showNotification(sessionId)
                val mp = MediaPlayer()
                mp!!.setLooping(true)
                // Alarm usage and the legacy alarm stream route the tone through alarm volume.
                val attrs: AudioAttributes = AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_ALARM)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
                mp!!.setAudioAttributes(attrs)
                mp!!.setDataSource(service, uri)
                // prepare is synchronous and throws on a bad source; the player is stored only
                // after start succeeds.
                mp!!.prepare()
                mp!!.start()
                service.mediaPlayer = mp
            }
        }
    }

    class TimedJobLauncher(
        private val jobLabel: String?,
        private val timeoutSeconds: Int,
        private val onTimeout: (suspend () -> Unit)?,
        private val sessionId: String,
        private val params: IntentParams,
        private val timestamp: Long
    ) {
        /**
         * coroutineScope makes awaitInit wait until the record finishes or times out.
         */
        suspend fun launch() {
            coroutineScope {
                TimedJobRunner(jobLabel, timeoutSeconds, onTimeout, sessionId, params, timestamp).run()
            }
        }

        class TimedJobRunner(
            private val jobLabel: String?,
            private val timeoutSeconds: Int,
            private val onTimeout: (suspend () -> Unit)?,
            private val sessionId: String,
            private val params: IntentParams,
            private val timestamp: Long
        ) {
            suspend fun run() {
                val jobName = "job-$jobLabel"
                try {
                    // timeoutSeconds 30 gives 30000 ms.
                    withTimeout(timeoutSeconds * 1000L) {
                        HistoryEventRecorder(sessionId, params, timestamp).record()
                    }
                } catch (t: Throwable) {
                    try {
                        if (t is TimeoutCancellationException && onTimeout != null) {
                            onTimeout.invoke()
                        } else {
                            throw t
                        }
                    } catch (t2: Throwable) {
                        WTApplication.logError(t2, jobName, false)
                    }
                }
            }

            class HistoryEventRecorder(
                private val sessionId: String,
                private val params: IntentParams,
                private val timestamp: Long
            ) {
                suspend fun record() {
                    // Rescue is checked before alert, so a start flagged as both records
                    // QUEUED_RESCUE.
                    val event = if (params.isRescue) {
                        HistoryEvent.QUEUED_RESCUE
                    } else if (params.isAlert) {
                        HistoryEvent.QUEUED_INSTANT
                    } else {
                        HistoryEvent.QUEUED_ALARM
                    }
                    AlarmHistoryRepository.addEventForHistory(
                        sessionId, event, timestamp, params.alarmid, null, null, params.schalarmid, null, false
                    )
                }
            }
        }
    }

    class InstantAlertJobLauncher(
        private val jobLabel: String?,
        private val timeoutSeconds: Int,
        private val onTimeout: (suspend () -> Unit)?,
        private val service: RingingService,
        private val sessionId: String
    ) {
        /**
         * Same timeout and logging pattern as TimedJobLauncher, with the instant alert check as
         * the work.
         */
        suspend fun launch() {
            coroutineScope {
                InstantAlertJobRunner(jobLabel, timeoutSeconds, onTimeout, service, sessionId).run()
            }
        }

        class InstantAlertJobRunner(
            private val jobLabel: String?,
            private val timeoutSeconds: Int,
            private val onTimeout: (suspend () -> Unit)?,
            private val service: RingingService,
            private val sessionId: String
        ) {
            suspend fun run() {
                val jobName = "job-$jobLabel"
                try {
                    withTimeout(timeoutSeconds * 1000L) {
                        InstantAlertStepper(service, sessionId).step()
                    }
                } catch (t: Throwable) {
                    try {
                        if (t is TimeoutCancellationException && onTimeout != null) {
                            onTimeout.invoke()
                        } else {
                            throw t
                        }
                    } catch (t2: Throwable) {
                        WTApplication.logError(t2, jobName, false)
                    }
                }
            }

            class InstantAlertStepper(
                private val service: RingingService,
                private val sessionId: String
            ) {
                suspend fun step() {
                    val trace: Trace = PerformanceTracer.start("RingingSVC.checkInstantAlert")
                    // Runs InstantAlertCheckJob(service, sessionId).run through Mutex.mutex under
                    // the name "stepInstantAlert". If it throws, the trace is not stopped and
                    // InstantAlertJobRunner logs the error.
                    Mutex.mutex(
                        "stepInstantAlert",
                        "",
                        false,
                        true,
                        0L,
                        null,
                        null,
                        null,
                        InstantAlertCheckJob(service, sessionId)::run
                    )
                    trace.stop()
                }
            }
        }
    }

    /**
     * Runs off the main thread from scheduleStep's timer.
     */
    class ConsumeTimeoutTask(
        private val service: RingingService,
        private val sessionId: String
    ) :  Runnable {

        override fun run() {
            // The result of stopOrRemoveFromQueue is ignored.
            service.stopOrRemoveFromQueue(AlertTags.withSuffix(sessionId, "consumetimeout"))
        }
    }
}
