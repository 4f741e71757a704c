/*
 * Schedules, reschedules, snoozes and cancels alarm occurrences that are stored as ScheduledAlarm
 * rows, and keeps the Room table and the system AlarmManager in step. Writes go through
 * saveAndSchedule, which inserts the row and then registers a broadcast PendingIntent keyed by the
 * schalarm id, and through stopScheduledAlarm, which cancels that PendingIntent, deletes the row
 * and stops ringing; both check that a database transaction is open. The entry points reset,
 * consume, consumePreview and deleteAlarm take the shared "SCHEDULER" mutex first and open the
 * transaction inside it. Protection checks collect schalarms that are ringing, queued, previewed
 * or snoozed into the future, so bulk stops can skip them. Users get feedback through toasts and
 * an alarm-changed notification.
 */
package alarmscheduler.coroutines

import alarm.Alarm
import alarm.Alarm.AlarmType
import alarm.AlarmPresets.Feature
import alarm.AlarmRepository
import alarm.settings.AlarmSettings
import alarmhistory.coroutines.AlarmHistoryRepository
import alarmhistory.coroutines.HistoryEvent
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.activity.AppUtils
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.bralatra.data.room.RoomDB
import app.bralatra.datetime.DateLabelFormatter
import app.bralatra.engine.AnalyticsEvents
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.Mutex
import app.bralatra.engine.PreferenceHelper
import app.bralatra.engine.ScheduleCalculator
import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.services.AlarmBroadcastReceiver
import app.bralatra.infrastructure.services.foreground.RescuePreviewService
import app.bralatra.infrastructure.services.foreground.RingingService
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.bralatra.scheduledalarm.ScheduledAlarm
import app.bralatra.scheduledalarm.ScheduledAlarm.ScheduledAlarmKind
import app.bralatra.scheduledalarm.getNewId
import com.google.firebase.perf.metrics.AddTrace
import firebase.AnalyticsLogger
import firebase.Authentication
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tags.AlertTags
import tags.AlertTags.Companion.joined as childTag

/**
 * Scheduling logic for an alarm. Scheduleing is done by scheduling its associated
 * [ScheduledAlarm], which must be retrieved from the db.
 */
object AlarmScheduler {

    /**
     * Shared repository that deleteAlarm uses to remove the alarm itself once its schalarms are
     * stopped.
     */
    val alarmRepository = AlarmRepository()

    /**
     * Alarms whose last reset was rejected for outdated responses; the next accepted reset of such
     * an alarm is reported and removes it.
     */
    val outdatedResponseAlarmIds = LinkedHashSet<String>()

    /**
     * Resolves a string resource with format arguments against the application context, so it
     * works outside any activity.
     */
    private fun string(id: Int, vararg args: Any?): String = NavigationHelper.appContext.getString(id, *args)

    /**
     * Returns (schalarmid, alarmid) pairs for schalarms snoozed past the current offset-corrected
     * time, so a pending snooze counts as protected.
     */
    suspend fun getProtectedAlarmsCoroutine(dbPath: String): List<Pair<Int, String>> = RoomDB.instance(dbPath).scheduledAlarmDao().getSnoozedAfter(System.currentTimeMillis() + TimeConstants.timeOffset).map { it.scheduledalarmid to it.alarmid }

    /**
     * Returns the row id from the DAO; saveAndSchedule treats a negative value as an insert that
     * did not happen.
     */
    suspend fun insertAlarmCoroutine(dbPath: String, alarm: ScheduledAlarm) = RoomDB.instance(dbPath).scheduledAlarmDao().insertOrIgnore(alarm)
    suspend fun deleteAlarmCoroutine(db: RoomDB, alarm: ScheduledAlarm) { db.scheduledAlarmDao().delete(alarm) }
    suspend fun getAlarmByIdCoroutine(db: RoomDB, alarm: Alarm) = db.scheduledAlarmDao().getOfAlarm(alarm.alarmid)

    /**
     * Registers the schalarm as a user-visible alarm clock, with a show intent that opens the edit
     * screen for this alarm and schalarm; yields null when no AlarmManager is available.
     */
    private class SetAlarmClockAction(private val alarm: ScheduledAlarm, private val intent: PendingIntent): () -> Unit? {
        override fun invoke() = ContextCompat.getSystemService(NavigationHelper.appContext, AlarmManager::class.java)?.setAlarmClock(AlarmManager.AlarmClockInfo(alarm.currentScheduledMillis, IntentUtils.ScreenIntentFactory.createEditAlarmPendingIntent(alarm.alarmid, alarm.scheduledalarmid)), intent)
    }
    /**
     * Registers an exact RTC_WAKEUP alarm that may fire in idle mode at the schalarm's scheduled
     * millis, and returns the AlarmManager or null.
     */
    private class SetExactAlarmAction(private val alarm: ScheduledAlarm, private val intent: PendingIntent): () -> AlarmManager? {
        override fun invoke() = ContextCompat.getSystemService(NavigationHelper.appContext, AlarmManager::class.java)?.apply { AlarmManagerCompat.setExactAndAllowWhileIdle(this, AlarmManager.RTC_WAKEUP, alarm.currentScheduledMillis, intent) }
    }

    /**
     * Builds the snoozed occurrence as a copy of the ringing schalarm with a fresh id, the
     * computed time, snoozedcount one higher and no preview reference; copyWithPreview turns it
     * into the list that saveAndSchedules stores and registers, and a toast then shows the snooze
     * time.
     */
    @AddTrace(name = "ASCH.createSnooze")
    internal suspend fun createSnooze(
        snoozeSec: Int,
        schalarm: ScheduledAlarm,
        alarm: Alarm,
        roomDB: RoomDB
    ) {
        // A snooze never starts from a scheduled time that is still in the future
        val base = if (schalarm.currentScheduledMillis > System.currentTimeMillis() + TimeConstants.offset) {
            // Example: if the schalarm was set for 10 minutes from now, the snooze counts from now
            // instead.
            System.currentTimeMillis() + TimeConstants.offset
        } else {
            schalarm.currentScheduledMillis
        }
        val snoozeMillis = snoozeSec * 1000L
        var snoozeAt = base + snoozeMillis
        // A snooze that would still land in the past restarts from now: scheduled 10 minutes ago
        // with 300 s gives 5 minutes ago, so it becomes now plus 5 minutes; scheduled 2 minutes
        // ago gives 3 minutes from now and is kept.
        if (snoozeAt < System.currentTimeMillis() + TimeConstants.offset) {
            snoozeAt = System.currentTimeMillis() + TimeConstants.offset + snoozeMillis
        }

        val tag = "ASCH.snooze"
        // A new id is drawn from the DAO so the snooze gets its own row and its own PendingIntent
        // request code.
        val newId = RoomDB.instance("ASCH.snooze").scheduledAlarmDao().getNewId(tag)
        val schalarms = schalarm.copy(
            scheduledalarmid = newId,
            currentScheduledMillis = snoozeAt,
            snoozedcount = schalarm.snoozedcount + 1,
            previewRefScheduledalarmid = null
        ).copyWithPreview(alarm, roomDB)

        saveAndSchedules(tag, schalarms, alarm.title)
        DialogHelper.showToast(string(R.string.settings_ack_snooze, DateLabelFormatter.INSTANCE.formatTimeFromMillis(snoozeAt)), true)
    }

    /** The change notification of a rescheduled alarm; see [showNotification]. */
    suspend fun scheduleNextNotification(alarm: Alarm, deletedByMembershipCheck: Boolean, snoozeMillis: Long) =
        showNotification(alarm, deletedByMembershipCheck, snoozeMillis)

    /**
     * Posts the "updated" or "deleted" notification for an alarm changed by someone else. Returns
     * Unit both when it skips and when it posts, and returns null only when an exception was
     * caught and reported.
     */
    @AddTrace(name = "ASCH.showNotification")
    private suspend fun showNotification(
        alarm: Alarm,
        deletedByMembershipCheck: Boolean,
        snoozeMillis: Long
    ): Unit? {
        try {
            // Changes made by this device's own user are never notified.
            if (alarm.modifier == Authentication.getDeviceUser()) return Unit
            // An own alarm removed by a membership check is also skipped.
            if (deletedByMembershipCheck && alarm.own()) {
                return Unit
            }
            if (!alarm.alarmtype().showChangeNotification) return Unit
            if (PreferenceHelper.isFifuFlagSet()) return Unit
            // Only members of the alarm, according to the parsed own response, get the
            // notification.
            if (!alarm.myResponseParsed().entry.isMember) return Unit

            // A deletion of an occurrence already in the past is not worth announcing.
            if (deletedByMembershipCheck && alarm.calculateIsPastOccurrence())
                return Unit

            // An update with no delay is logged as an error for diagnosis, and the notification is
            // still posted.
            if (!deletedByMembershipCheck && snoozeMillis == 0L) {
                AnalyticsLogger.logError(Exception("ADD but NONE $alarm"), null, false)
            }

            val action = if (deletedByMembershipCheck) {
                string(R.string.notif_deleted)
            } else {
                string(R.string.notif_updated)
            }

            val feats = ArrayList<String>()
            val formatDelay: (Long) -> String = { millis -> " (${DateLabelFormatter.INSTANCE.formatTimeFromMillis(millis)})" }
            val myPreset = alarm.localMyPreset()
            val onFeatures = myPreset.turnedOnFeatures()
            // With no enabled features there is nothing to list, so no notification is posted.
            if (onFeatures.isEmpty()) return Unit

            for (f in onFeatures) {
                feats.add(
                    buildString {
                        append(
                            string(
                                when (f) {
                                    Feature.ALARM -> R.string.common_alarm
                                    Feature.RESCUE -> R.string.common_rescue
                                }
                            )
                        )
                        // Delays are shown only for updates. Example: with snoozeMillis 600000 and
                        // rescueSec 120, ALARM shows 600000 and RESCUE shows 120*1000+600000 =
                        // 720000, each passed to formatTimeFromMillis.
                        if (!deletedByMembershipCheck && snoozeMillis > 0) {
                            val whenm = when (f) {
                                Feature.ALARM -> snoozeMillis
                                Feature.RESCUE -> (myPreset.rescueSec ?: 0) * 1000L + snoozeMillis
                            }
                            append(formatDelay(whenm))
                        }
                    }
                )
            }

            // Feature labels are joined with the resource delimiter, for example "alarm" and
            // "rescue" separated by that string.
            val types = feats.joinToString(string(R.string.notif_type_delimiter))

            val title = alarm.title.let {
                // A null or blank title falls back to the shared untitled label.
                if (it.isNullOrBlank()) NavigationHelper.untitledLabel.value else it
            }

            val typeandtitle = string(R.string.notif_typeandtitle, types, title)

            val alarmid = alarm.alarmid

            // Tag alarmid with id -203 identifies the change notification, so a later change of
            // the same alarm replaces the earlier one instead of adding another.
            val post = {
                val intent = if (deletedByMembershipCheck) {
                    // A deleted alarm can no longer be edited, so its notification opens the main
                    // screen; an update opens the alarm's edit screen.
                    IntentUtils.ScreenIntentFactory.createMainPendingIntent(false)
                } else {
                    IntentUtils.ScreenIntentFactory.createEditAlarmPendingIntent(alarmid, null)
                }

                val n = NotificationChannels.AlarmChangedNotification.buildAlarmChangedNotification(
                    action, typeandtitle, intent, deletedByMembershipCheck
                )
                NotificationManagerCompat.from(NavigationHelper.appContext).notify(alarmid, -203, n)
            }
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                post()
            } else {
                withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                    post()
                }
            }
            return Unit
        } catch (t: Throwable) {
            // Errors are reported without rethrowing, so a failed notification never breaks the
            // reschedule that triggered it.
            WTApplication.reportError(t, "ASCH.showNotification", false)
            return null
        }
    }

    /**
     * Recomputes an alarm's schalarms under the SCHEDULER mutex and inside one transaction,
     * delegating the work to resetAlarmCoroutine. The id comes from alarm, else from
     * altOrOldALarmid, and if both are null an IllegalStateException is thrown before any locking.
     */
    @AddTrace(name = "ASCH.reset")
    suspend fun reset(
        eventlogParentTag: String?,
        time: Long,
        alarm: Alarm?,
        altOrOldALarmid: String? = null,
        quietly: Boolean = false,
        byMainOnly: Boolean = false,
        createOriginal: AlarmSettings? = null,
        forcedActivation: Alarm.Activation? = null,
        onOn: Boolean = false
    ) {
        val alarmid = alarm?.alarmid ?: altOrOldALarmid
        ?: throw IllegalStateException("reset: Valami alarm forrást meg kell adni!")
        val tag = childTag(eventlogParentTag, "ASCH.reset.${AppUtils.prefix3(alarmid)}")
        val logTime = "[kliens offset: ${TimeConstants.offset.toDouble() / 1000.toDouble()} ms]"

        Mutex.mutex("SCHEDULER", tag) {
            // Start time is taken after the mutex is acquired, so time spent waiting for the lock
            // is not counted.
            val start = System.currentTimeMillis() + TimeConstants.offset
            RoomDB.runInTransaction(AlertTags(tag)) {
                // The last argument falls back to the tag when no alternative id was given.
                resetAlarmCoroutine(
                    Ref.LongRef(),
                    start,
                    this,
                    alarmid,
                    alarm,
                    tag,
                    logTime,
                    forcedActivation,
                    createOriginal,
                    byMainOnly,
                    quietly,
                    time,
                    onOn,
                    altOrOldALarmid ?: tag
                )
            }
        }
    }

    /**
     * Previews go straight to consumePreview, which takes the SCHEDULER mutex itself, so it is
     * called before and outside this method's mutex. Every other schalarm is consumed through
     * consumeAlarm while the mutex is held.
     */
    @AddTrace(name = "ASCH.consume")
    suspend fun consume(
        parentTag: String?,
        event: HistoryEvent?,
        eventtime: Long,
        schalarm: ScheduledAlarm,
        alarm: Alarm? = null,
        snoozed: Int? = null
    ) {
        val tag = childTag(parentTag, "ASCH.consume")

        AnalyticsLogger.logToCrashlytics("Consume alarm. $tag event:${event?.name} alarmid:${AppUtils.prefix3(schalarm.alarmid)} (snooze: $snoozed)")

        if (schalarm.schalarmtype.isPreview) {
            consumePreview(tag, eventtime, schalarm)
            return
        }

        Mutex.mutex("SCHEDULER", tag) {
            consumeAlarm(tag, alarm, schalarm, eventtime, event, snoozed)
        }
    }

    /** [consume] with the defaults of its optional arguments, under the callers' names. */
    suspend fun consumeWithDefaults(
        sourceTag: String?,
        historyEvent: HistoryEvent?,
        historyTimestamp: Long,
        schalarm: ScheduledAlarm,
        alarm: Alarm? = null
    ) = consume(sourceTag, historyEvent, historyTimestamp, schalarm, alarm)

    // Schalarms that are ringing, queued for ringing or shown as rescue preview
    fun getProtectedIdsGoingon(): List<Pair<Int, String>> {
        val fromgoingon = RingingService.getProtectedIdsGoingon()
        val fromqueue = RingingService.getProtectedIdsQueue()
        val fromprev = RescuePreviewService.getProtectedIdsGoingon()

        // Pairs may repeat across these sources; getProtectedSchalarms removes duplicates when it
        // merges them with snoozed ones.
        return fromgoingon + fromqueue + fromprev
    }

    /**
     * Merges in-memory protected pairs with snoozed rows read on the IO dispatcher, removes
     * duplicates and logs a summary for the requested alarmids. Any failure is reported and gives
     * an empty result, which means that nothing is protected.
     */
    @AddTrace(name = "ASCH.getprotecteds")
    suspend fun getProtectedSchalarms(
        parentTag: String,
        alarmids: Array<String> = emptyArray()
    ): ProtectionCheckResult {
        val result = try {
            val tag = childTag(parentTag, "ASCH.prot")

            val protectedpairs = getProtectedIdsGoingon()

            val snoozedpairs = withContext(Dispatchers.IO + WTApplication.exceptionHandler) {
                getProtectedAlarmsCoroutine(tag)
            }

            val checkResult = ProtectionCheckResult(
                (protectedpairs + snoozedpairs).distinct().map {
                    ProtectionCheckResult.SchalarmidAndAlarmidPair(it.first, it.second)
                }
            )

            val describe = { pairs: List<Pair<Int, String>> -> pairs.joinToString { it.first.toString() } }
            val goingons = describe(protectedpairs)
            val snoozed = describe(snoozedpairs)
            val checked = alarmids.joinToString { "${AppUtils.prefix3(it)}: ${checkResult.schalarmidsOf(it)}" }

            AnalyticsLogger.logToCrashlytics(
                "PROTECTION CHECK [$checked] ($tag) - snoozed: $snoozed | goingons: $goingons" +
                        " - now: ${System.currentTimeMillis() + TimeConstants.offset}"
            )

            // Pairs with a blank alarmid are kept in the result and only reported.
            checkResult.protecteds.filter { it.alarmid.isBlank() }.forEach {
                AnalyticsLogger.logError(Exception("NULL alarmid (${it.schalarmid}) $tag"), null, false)
            }
            checkResult
        } catch (t: Throwable) {
            WTApplication.reportError(t, "ASCH.getprotecteds", false)
            null
        }

        return result ?: ProtectionCheckResult(emptyList())
    }

    /**
     * Reschedules an alarm after an edit, using the current offset-corrected time.
     */
    suspend fun update(parentTag: String, alarm: Alarm) {
        val tag = childTag(parentTag, "upd")
        reset(
            eventlogParentTag = tag,
            time = System.currentTimeMillis() + TimeConstants.offset,
            alarm = alarm
        )
    }

    /**
     * Applies a switch toggle through reset. Turning on a modifiable alarm that is auto-off or
     * whose time has passed resets a newly created copy quietly; if the copy cannot be made,
     * nothing happens.
     */
    suspend fun switchChanged(alarm: Alarm, newActivation: Alarm.Activation) {
        val newisOn = newActivation.isOn

        val tag = childTag("mainitem", "switchChanged${if (newisOn) "On" else "Off"}")

        val newAlarm = if (newisOn
            && alarm.canModify()
            && (alarm.localActivation().isAutoOff
                    || alarm.time < System.currentTimeMillis() + TimeConstants.offset)
        ) {
            alarm.copyAsNewlyCreated() ?: return
        } else {
            null
        }

        // When newAlarm is null, reset finds the alarm through altOrOldALarmid alone.
        reset(
            eventlogParentTag = tag,
            time = System.currentTimeMillis() + TimeConstants.offset,
            alarm = newAlarm,
            altOrOldALarmid = alarm.alarmid,
            quietly = newAlarm != null,
            byMainOnly = true,
            forcedActivation = newActivation,
            onOn = true
        )
    }

    /**
     * After a membership change in groupid, resets other users' alarms of that group that still
     * have at least one other local membership, updating their memberships first. Each reset gets
     * only the id, one alarm at a time.
     */
    suspend fun resetWhenMembershipChanged(
        parentTag: String,
        groupid: String
    ) {
        val myRepo = AlarmRepository()
        myRepo.getAlarmsOfGroupAndNotMine(groupid)
            .filter { (it.localMyGuids() - groupid).isNotEmpty() }
            .forEach { alarm ->
                alarm.updateLocalMemberships()
                reset(
                    childTag(parentTag, "mmbsh"),
                    System.currentTimeMillis() + TimeConstants.offset,
                    null,
                    alarm.alarmid
                )
            }
    }

    /**
     * Must be called inside a transaction. Inserts the schalarm and registers it on the device
     * only when the insert gave a non-negative row id, and returns whether it did.
     */
    @AddTrace(name = "ASCH.saveAndSchedule")
    suspend fun saveAndSchedule(
        parentTag: String?,
        alarm: ScheduledAlarm,
        prefilledNotifTitle: String?
    ): Boolean {
        val tag = childTag(parentTag, "ASCH.save")
        RoomDB.checkTransaction(AlertTags(tag))

        val new: Long = withContext(Dispatchers.IO + WTApplication.exceptionHandler) {
            insertAlarmCoroutine(tag, alarm)
        }
        AnalyticsLogger.logToCrashlytics("SchAlarm insert/update: ${alarm.toStringPreview()} (rowid: $new)")

        // A negative row id, as Room returns for an ignored insert, leaves the device schedule
        // untouched.
        return if (new < 0) {
            false
        } else {
            scheduleOnDevice(alarm, prefilledNotifTitle)
            true
        }
    }

    /**
     * Registers a broadcast to AlarmBroadcastReceiver at the schalarm's time. Alarm events and
     * instant alerts use setAlarmClock, while previews and notifications use the inexact
     * setAndAllowWhileIdle.
     */
    @AddTrace(name = "ASCH.scheduleOnDevice")
    fun scheduleOnDevice(
        schalarm: ScheduledAlarm,
        prefilledNotifTitle: String?
    ) {
        val schalarmid = schalarm.scheduledalarmid
        val alarmid = schalarm.alarmid
        val schedtypepreconsume = schalarm.alarmtype
        val schalarmtype_prestored = schalarm.schalarmtype

        // A random id from 10000 to 99999, seeded by the current time, that is carried only in the
        // extras and the logs; it plays no part in identifying the PendingIntent.
        val intentid = Random(System.currentTimeMillis() + TimeConstants.offset).nextInt(10000, 100000).toString()

        AnalyticsEvents.logCreateIntent(
            "AlarmBroadcastReceiver",
            intentid,
            schalarmid,
            prefilledNotifTitle,
            alarmid = alarmid,
            schalarmtype = schalarmtype_prestored.name,
            alarmtype = schedtypepreconsume.name
        )

        val alarmintent =
            Intent(NavigationHelper.appContext, AlarmBroadcastReceiver::class.java).apply {
                this.putExtra("app.bralatra.INTENTID", intentid)
                this.putExtra("app.bralatra.SCHALARMID", schalarmid)
                this.putExtra("app.bralatra.ALARMID", alarmid)
                this.putExtra("app.bralatra.ALARMTYPE", schedtypepreconsume.idx)
                this.putExtra("app.bralatra.SCHALARMTYPE", schalarmtype_prestored.idx)
                this.putExtra("app.bralatra.MESSAGE", prefilledNotifTitle)
            }

        // The request code is the schalarmid, so stopScheduledAlarm can rebuild a matching
        // PendingIntent from the same id and receiver class to cancel it. Extras do not take part
        // in that match. FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
        // FLAG_UPDATE_CURRENT lets a rescheduled schalarm carry its new extras.
        val alarmpendingintent = PendingIntent.getBroadcast(
            NavigationHelper.appContext,
            schalarmid,
            alarmintent,
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE
            else 0) or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val scheduleAlarmClock = SetAlarmClockAction(schalarm, alarmpendingintent)
        val scheduleWhileIdle = {
            ContextCompat.getSystemService(NavigationHelper.appContext, AlarmManager::class.java)
                ?.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    schalarm.currentScheduledMillis,
                    alarmpendingintent
                )
        }

        // Types that must never reach the device schedule throw IllegalStateException through
        // error(); from saveAndSchedule this happens after the row was inserted, and the exception
        // propagates to the caller.
        when (schedtypepreconsume) {
            AlarmType.INSTANTALERT -> scheduleAlarmClock()

            AlarmType.ALARM -> {
                when (schalarmtype_prestored) {
                    ScheduledAlarmKind.ALARM_EVENT, ScheduledAlarmKind.RESCUE_EVENT -> scheduleAlarmClock()
                    ScheduledAlarmKind.SENTINEL -> error("SENTINEL isnot ALARM")
                    ScheduledAlarmKind.SENTINEL_HIDDEN -> error("SENTINEL_HIDDEN isnot ALARM")
                    ScheduledAlarmKind.RESCUE_PREVIEW, ScheduledAlarmKind.ALARM_PREVIEW -> scheduleWhileIdle()
                    ScheduledAlarmKind.JUSTCONSUME -> error("JUSTCONSUME isnot ALARM")
                    ScheduledAlarmKind.UNKNOWN -> error("UNKNOWN schalarm @ scheduler")
                }
            }

            AlarmType.NOTIFICATION -> scheduleWhileIdle()
            AlarmType.UNKNOWN -> error("UNKNOWN alarm @ scheduler")
        }
    }

    /** Shows how long until the next ring of an alarm that was just turned on or rescheduled. */
    fun onRescheduled(alarm: Alarm?) = showTimeUntilAlarm(alarm)

    /**
     * Toasts the time left until the next ring of an enabled ALARM-type alarm. Other types,
     * disabled alarms and cases where findNextOccurrence reports false as its second value show
     * nothing.
     */
    fun showTimeUntilAlarm(
        alarm: Alarm?
    ) {
        if (alarm == null) return
        if (alarm.alarmtype() != AlarmType.ALARM) return
        val activation = alarm.localActivation()
        if (!activation.isOn) {
            return
        }

        val (next, offstate) = ScheduleCalculator.findNextOccurrence(alarm)

        if (!offstate) return

        val diffPart =
            next - (System.currentTimeMillis() + TimeConstants.offset)

        val d: Long
        val h: Long
        val m: Long

        // Under one minute, all parts stay zero and the "less than a minute" text is chosen.
        if (diffPart < 60.seconds.inWholeMilliseconds) {
            d = 0; h = 0; m = 0
        } else {
            // One extra minute, so the shown remaining time is rounded up
            val diffPart = diffPart + 60.seconds.inWholeMilliseconds
            // Example: 1 d 2 h 30 m 20 s is 95,420,000 ms; plus 60,000 gives 95,480,000, so d = 1,
            // h = 2, and the remaining 1,880,000 ms gives m = 31.
            d = diffPart.milliseconds.inWholeDays

            h = (diffPart.milliseconds.minus(d.days)).inWholeHours

            // The remainder after whole days; minutes are what is left after the whole hours are
            // subtracted.
            val hourPart = diffPart % (24 * 3600 * 1000)

            m = (hourPart.milliseconds
                .minus(h.hours)).inWholeMinutes
        }

        val msg = listOf(
            if (d == 0L) null else Pair(
                d,
                if (d == 1L) R.string.settings_ack_day else R.string.settings_ack_days
            ),
            if (h == 0L) null else Pair(
                h,
                if (h == 1L) R.string.settings_ack_hour else R.string.settings_ack_hours
            ),
            if (m == 0L) null else Pair(
                m,
                if (m == 1L) R.string.settings_ack_minute else R.string.settings_ack_minutes
            )
        ).filterNotNull()
            .map { string(it.second, it.first) }
            .let {
                // Zero to three non-zero units pick a matching template; any other count is logged
                // and yields null, so no toast is shown.
                when (it.size) {
                    0 -> string(R.string.settings_ack_lessthenminute)
                    1 -> it[0]
                    2 -> string(R.string.settings_ack_concat2, it[0], it[1])
                    3 -> string(R.string.settings_ack_concat3, it[0], it[1], it[2])
                    else -> AnalyticsLogger.logError(Exception("Sok időegység: $it"), null, false)
                        .run { null }
                }
            } ?: return

        DialogHelper.showToast(
            string(R.string.settings_ack_template, msg),
            true
        )
    }

    /**
     * Must run inside a transaction. Cancels the device alarm, deletes the row and stops any
     * ringing for it. A skipped-deleted history event is written and reported only when something
     * was actually stopped and saveHistory is set.
     */
    @AddTrace(name = "ASCH.stopScheduledAlarm")
    suspend fun stopScheduledAlarm(
        eventlogParentTag: String?,
        roomDB: RoomDB,
        time: Long,
        schalarm: ScheduledAlarm,
        alarm: Alarm? = null,
        saveHistory: Boolean = false
    ) {
        val item = schalarm

        val tag = childTag(eventlogParentTag, "ASCH.stopsched")

        AnalyticsLogger.logToCrashlytics("Stop schalarm ($tag). ${AppUtils.prefix3(schalarm.alarmid)} ${schalarm.scheduledalarmid}")

        RoomDB.checkTransaction(AlertTags(childTag(tag, AppUtils.prefix3(schalarm.alarmid))))

        val itemid = item.scheduledalarmid

        val alarmmanager = ContextCompat.getSystemService(NavigationHelper.appContext, AlarmManager::class.java)
        if (alarmmanager != null) {
            AnalyticsEvents.logCreateIntent("AlarmBroadcastReceiver-cancel", "cancel", itemid)
            val alarmintent = Intent(
                NavigationHelper.appContext,
                AlarmBroadcastReceiver::class.java
            )
            // Rebuilt with the same request code and receiver class as in scheduleOnDevice, so
            // cancel matches the registered intent even though the extras are absent.
            val alarmpendingIntent = PendingIntent.getBroadcast(
                NavigationHelper.appContext,
                itemid,
                alarmintent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE
                else 0
            )
            alarmmanager.cancel(alarmpendingIntent)
        }

        withContext(Dispatchers.IO + WTApplication.exceptionHandler) {
            deleteAlarmCoroutine(roomDB, item)
        }

        AnalyticsLogger.logToCrashlytics("SchAlarm delete: ${schalarm.toStringPreview()}")

        // The row is already deleted at this point, so an early return leaves no history and no
        // error log.
        val stopped = RingingService.stop(tag, itemid)
        if (!stopped || !saveHistory) {
            return
        }

        // Rescue kinds are checked first, so a rescue of an instant alert is recorded as a rescue.
        val eventtype_skippedDeleted = if (item.schalarmtype.isRescue) {
            HistoryEvent.RESCUE_SKIPPED_DELETED
        } else if (item.alarmtype.isInstantAlert) {
            HistoryEvent.SKIPPED_DELETED_INSTANT
        } else {
            HistoryEvent.SKIPPED_DELETED_ALARM
        }

        AlarmHistoryRepository.addEventForHistory(
            tag,
            eventtype_skippedDeleted,
            time,
            item.alarmid,
            item,
            alarm,
            doUpload = false
        )

        AnalyticsLogger.logError(
            Exception("${eventtype_skippedDeleted.name} ($tag) - $alarm $item"),
            null,
            false
        )
    }

    /**
     * Must run inside a transaction. Clears the alarm's preview notification (tag alarmid, id
     * -400), loads all its schalarms and stops each one, optionally skipping those that
     * getProtectedSchalarms reports as protected.
     */
    @AddTrace(name = "ASCH.stopScheduledAlarms")
    suspend fun stopScheduledAlarms(
        eventlogParentTag: String?,
        roomDB: RoomDB,
        time: Long,
        alarm: Alarm,
        onlyNotProtected: Boolean = false,
        saveHistory: Boolean = false
    ) {
        val tag = childTag(childTag(eventlogParentTag, alarm.idPreview()), "ASCH.stopScheds")

        AnalyticsLogger.logToCrashlytics("Stop schalarms ($tag). ${alarm.idPreview()} (only not protected: $onlyNotProtected)")

        RoomDB.checkTransaction(AlertTags(tag))

        val alarmid = alarm.alarmid
        val context = NavigationHelper.appContext
        val notifier = NotificationManagerCompat.from(context)
        AnalyticsEvents.logCreateNotification("CHANNEL_PREVIEW-cancel")
        notifier.cancel(alarmid, -400)

        var schalarms: List<ScheduledAlarm> = withContext(Dispatchers.IO + WTApplication.exceptionHandler) {
            getAlarmByIdCoroutine(roomDB, alarm)
        }

        if (onlyNotProtected) {
            val protecteds = getProtectedSchalarms(tag, arrayOf(alarm.alarmid))
            // Filtering is done by schalarm id, so other schalarms of a protected alarm are still
            // stopped.
            schalarms = schalarms.filter { AppUtils.notContainedIn(it.scheduledalarmid, protecteds.schalarmids) }
        }

        schalarms.forEach { scheduledalarm ->
            stopScheduledAlarm(
                tag,
                roomDB,
                time,
                scheduledalarm,
                alarm,
                saveHistory
            )
        }
    }

    /**
     * Consuming a preview only stops that preview schalarm, under the mutex and in its own
     * transaction; no history is written.
     */
    @AddTrace(name = "ASCH.consumePreview")
    suspend fun consumePreview(parentTag: String?, time: Long, schalarm: ScheduledAlarm) {
        val tag = childTag(parentTag, "ASCH.consumePreview")
        Mutex.mutex("SCHEDULER", tag) {
            RoomDB.runInTransaction(AlertTags(tag)) {
                stopScheduledAlarm(tag, this, time, schalarm)
            }
        }
    }

    /**
     * Stops every schalarm of the alarm under the mutex and in one transaction, then deletes the
     * alarm itself after the mutex is released.
     */
    @AddTrace(name = "ASCH.delete")
    suspend fun deleteAlarm(
        eventlogParentTag: String?,
        time: Long,
        alarm: Alarm,
        saveHistory: Boolean
    ) {
        val tag = childTag(eventlogParentTag, "ASCH.delete")

        Mutex.mutex("SCHEDULER", tag) {
            RoomDB.runInTransaction(AlertTags(tag)) {
                stopScheduledAlarms(tag, this, time, alarm, saveHistory = saveHistory)
            }
        }
        // The alarm itself goes too: from the server only when a person deleted their own alarm
        // (saveHistory), locally always (a cleared subscription passes false).
        alarmRepository.delete(tag, alarm.alarmid, saveHistory && alarm.own(), alarm.own())
    }

    /**
     * Saves and schedules each schalarm in list order and returns how many were accepted. Example:
     * three items with one ignored insert give 2.
     */
    suspend fun saveAndSchedules(
        parentTag: String?,
        schalarmsToSave: List<ScheduledAlarm>,
        prefilledNotifTitle: String?
    ): Int {
        var i = 0
        schalarmsToSave.forEach { schedule ->
            if (saveAndSchedule(parentTag, schedule, prefilledNotifTitle)) {
                i++
            }
        }
        return i
    }

    /**
     * Immutable snapshot of protected (schalarmid, alarmid) pairs with lookups by alarm id;
     * alarmids is a set, so repeated alarm ids collapse in it.
     */
    data class ProtectionCheckResult(val protecteds: List<SchalarmidAndAlarmidPair>) {
        val alarmids: Set<String> = protecteds.map { it.alarmid }.toSet()
        val schalarmids: List<Int> = protecteds.map { it.schalarmid }

        fun schalarmidsOf(alarmid: String): List<Int> =
            protecteds.filter { it.alarmid == alarmid }.map { it.schalarmid }

        fun isProtected(alarmid: String): Boolean = AppUtils.containedIn(alarmid, alarmids)

        data class SchalarmidAndAlarmidPair(val schalarmid: Int, val alarmid: String)
    }
}

/**
 * Consumes a ringing (or missed) schalarm in one database transaction: it is stopped, its history
 * event written, a snooze or the next occurrence scheduled (see [consumeAlarmCoroutine]). Every
 * failure is reported here, so callers never see an exception.
 */
suspend fun consumeAlarm(
    source: String,
    alarm: Alarm?,
    scheduledAlarm: ScheduledAlarm,
    currentTimeMillis: Long,
    historyEvent: HistoryEvent?,
    snoozeSec: Int?
)
{
    // The alert tag combines the source with the alarm id prefix and labels the transaction and
    // the error report.
    val alertTag = AlertTags(source, AppUtils.prefix3(scheduledAlarm.alarmid))
    val runner = "RoomDB.runInSafeTransaction $alertTag"

    try
    {
        // Measured before the transaction opens and passed along with a fresh LongRef to
        // consumeAlarmCoroutine.
        val start = System.currentTimeMillis() + TimeConstants.offset
        RoomDB.runInTransaction(alertTag) {
            consumeAlarmCoroutine(
                Ref.LongRef(), start, this, alarm, scheduledAlarm, source, currentTimeMillis, historyEvent, snoozeSec
            )
        }
    }
    catch (e: Throwable)
    {
        // Any throwable, including one from the transaction itself, ends here and is not rethrown.
        WTApplication.handleException(e, runner, false)
    }
}

/**
 * Formats an alarm id as its prefix followed by ":" and whether the given check result protects
 * it.
 */
private class KeyValueFormatter(val protectionCheckResult: AlarmScheduler.ProtectionCheckResult): (String)->String {
    override fun invoke(alarmId: String): String = "${AppUtils.prefix3(alarmId)}:${protectionCheckResult.isProtected(alarmId)}"
}
/**
 * Formats a pair as the id prefix, ":" and the boolean.
 */
private object ProtectionPairFormatter: (Pair<String, Boolean>)->String {
    override fun invoke(pair: Pair<String, Boolean>): String = "${AppUtils.prefix3(pair.first)}:${pair.second}"
}
/**
 * Joins formatted pairs with "+", for example "abc:true+def:false".
 */
private object PairsJoiner: (List<Pair<String, Boolean>>)->String {
    override fun invoke(protList: List<Pair<String, Boolean>> ): String = protList.joinToString("+", transform = ProtectionPairFormatter)
}
