/*
 * Drives the real scheduler against Robolectric's AlarmManager. save builds a once-only alarm
 * three minutes ahead and schedules it through AlarmScheduler.reset, and scheduledOf picks out
 * that alarm's pending entries by their ALARMID extra. The tests then switch the alarm off and on,
 * fire its sentinel entry and follow the NotificationService it starts, or wipe its entries and
 * run RescheduleAlarmWorker through WorkManager. Times past a trigger are reached by raising
 * TimeConstants.serverTimeOffset, which resetClock sets back to zero after every test.
 */
package app.bralatra.infrastructure.services

import app.bralatra.infrastructure.drive
import app.bralatra.infrastructure.settle
import alarm.Alarm
import alarm.AlarmDateFilter
import alarm.AlarmDayFilter
import alarm.AlarmPresets
import alarm.RepeatRule
import alarmhistory.coroutines.AlarmHistoryRepository
import alarmhistory.coroutines.HistoryEvent
import alarmscheduler.coroutines.AlarmScheduler
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.bralatra.infrastructure.services.foreground.NotificationService
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.bralatra.scheduledalarm.ScheduledAlarm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Saved alarms on the device's AlarmManager: a sentinel, when it fires, is shown by
 * NotificationService; RescheduleAlarmWorker puts every saved alarm back after they were lost.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmSchedulingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @After
    fun resetClock() {
        TimeConstants.serverTimeOffset = 0L
    }

    /** Saves a new alarm a few minutes ahead, as the edit screen saves it. */
    private fun save(title: String, change: (Alarm) -> Alarm = { it }): Alarm {
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, 3) }
        // copyAsNewlyCreated takes the hour and minute of that instant, a once-only rule and empty
        // date and day filters; change then edits the result before it is scheduled.
        val alarm = Alarm.createEmpty(at.timeInMillis).copyAsNewlyCreated(
            title, Pair(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), AlarmPresets(), null,
            RepeatRule.RepeatOnce, AlarmDateFilter(null, null), AlarmDayFilter(), false, true, null, null
        )!!.let(change)
        drive { AlarmScheduler.reset("editSave", System.currentTimeMillis(), alarm, alarm.alarmid, true, false, null, null, true) }
        return alarm
    }

    /**
     * One alarm can own several AlarmManager entries (the sentinel test picks one by its kind), so
     * this returns every entry whose PendingIntent carries this alarm's id.
     */
    private fun scheduledOf(alarm: Alarm): List<ShadowAlarmManager.ScheduledAlarm> = shadowOf(alarmManager).scheduledAlarms.filter {
        shadowOf(it.operation).savedIntent.getStringExtra("app.bralatra.ALARMID") == alarm.alarmid
    }

    @Test
    fun switchingOffCancelsAndSwitchingOnSchedulesAgain() {
        val alarm = save("Switched")
        // This is the entry carrying alarmClockInfo, that is, an AlarmManager.setAlarmClock entry;
        // single() fails unless exactly one exists.
        val saved = scheduledOf(alarm).single { it.alarmClockInfo != null }.triggerAtTime

        drive { AlarmScheduler.switchChanged(alarm, Alarm.Activation.OFF_MANUAL) }
        assertTrue(scheduledOf(alarm).isEmpty())

        // The stored alarm, read back after the OFF change, is the one switched on again.
        val stored = drive { AlarmScheduler.alarmRepository.get(alarm.alarmid)!! }
        drive { AlarmScheduler.switchChanged(stored, Alarm.Activation.ON_MANUAL) }
        // Switching back on restores the same trigger time the first save had.
        assertEquals(saved, scheduledOf(alarm).single { it.alarmClockInfo != null }.triggerAtTime)
    }

    /**
     * An alarm set not to ring on this device while a partner's device rings for it: at its time
     * this device only shows that it rings on the others.
     */
    @Test
    fun sentinelOfPartnersAlarmIsShownAndRecorded() {
        val notForMe = NavigationHelper.repository.toJson(listOf(AlarmPresets.Preset.create("me", false, false, null)))
        val alarm = save("Team wake-up") {
            // The response is keyed by another device user and starts with the current time; its
            // other two fields are passed as they stand.
            it.copy(presets = notForMe).apply { responses = mapOf("partner-duid" to "${System.currentTimeMillis()}:2:1") }
        }
        val scheduled = scheduledOf(alarm).single {
            // -1 is the default for a missing extra and matches no kind.
            shadowOf(it.operation).savedIntent.getIntExtra("app.bralatra.SCHALARMTYPE", -1) == ScheduledAlarm.ScheduledAlarmKind.SENTINEL.idx
        }

        // Moves the app's clock to one second past the trigger. With a trigger 180,000 ms away,
        // the offset is 181,000 ms, so the fired sentinel is already due when it is handled.
        TimeConstants.serverTimeOffset = scheduled.triggerAtTime - System.currentTimeMillis() + 1000L
        shadowOf(alarmManager).fireAlarm(scheduled)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the service start without running the service, so the test builds
        // the service from that intent.
        val started = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1)

        // History values are strings that end in ":" plus an event code; this polls until one
        // stored under the trigger time ends with JOIN_SENTINEL's code.
        settle {
            drive { AlarmHistoryRepository.getEntry(alarm.alarmid, scheduled.triggerAtTime) }
                ?.history?.values?.flatten()?.any { it.endsWith(":" + HistoryEvent.JOIN_SENTINEL.code) } == true
        }
        // Waiting for stopSelf lets the service finish posting before the notifications are read.
        settle { shadowOf(service.get()).isStoppedBySelf }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!).allNotifications
        val shown = notifications.single { it.channelId == "CHANNEL_NOTIFICATION" }
        assertEquals(app.getString(R.string.alarm_ringingonothers), shown.extras.getCharSequence("android.title").toString())
        assertEquals("Team wake-up", shown.extras.getCharSequence("android.text").toString())
    }

    @Test
    fun workerSchedulesSavedAlarmsAgain() {
        val alarm = save("Lost on reboot")
        // Sorted, so the comparison after rescheduling ignores the order in which AlarmManager
        // lists entries.
        val before = scheduledOf(alarm).map { it.triggerAtTime }.sorted()
        // The device forgets its alarms (as on a reboot).
        scheduledOf(alarm).forEach { alarmManager.cancel(it.operation!!) }
        assertTrue(scheduledOf(alarm).isEmpty())

        // WorkManager starts from the manifest's androidx.startup provider, as at process start.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "app.bralatra.lite.androidx-startup")
        val work = OneTimeWorkRequest.from(RescheduleAlarmWorker::class.java)
        WorkManager.getInstance(app).enqueue(work)
        // Only SUCCEEDED ends the wait; a failed run leaves settle to time out.
        settle { WorkManager.getInstance(app).getWorkInfoById(work.id).get()?.state == WorkInfo.State.SUCCEEDED }

        assertEquals(before, scheduledOf(alarm).map { it.triggerAtTime }.sorted())
    }

    @Test
    fun workerRecordsAlarmMissedWhileAway() {
        val alarm = save("Missed")
        val due = scheduledOf(alarm).single { it.alarmClockInfo != null }.triggerAtTime
        // The device was off when it was due.
        scheduledOf(alarm).forEach { alarmManager.cancel(it.operation!!) }
        // The app's clock now reads one minute past the due time, so the worker sees the alarm as
        // already passed.
        TimeConstants.serverTimeOffset = due - System.currentTimeMillis() + 60_000L

        Robolectric.setupContentProvider(InitializationProvider::class.java, "app.bralatra.lite.androidx-startup")
        val work = OneTimeWorkRequest.from(RescheduleAlarmWorker::class.java)
        WorkManager.getInstance(app).enqueue(work)
        settle { WorkManager.getInstance(app).getWorkInfoById(work.id).get()?.state == WorkInfo.State.SUCCEEDED }

        settle {
            drive { AlarmHistoryRepository.getEntry(alarm.alarmid, due) }
                ?.history?.values?.flatten()?.any { it.endsWith(":" + HistoryEvent.MISSED.code) } == true
        }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!).allNotifications
        assertTrue(notifications.any { it.channelId == "CHANNEL_MISSED" })
        // The passed once-only alarm is expected not to be put back on AlarmManager.
        assertTrue(scheduledOf(alarm).isEmpty())
    }
}
