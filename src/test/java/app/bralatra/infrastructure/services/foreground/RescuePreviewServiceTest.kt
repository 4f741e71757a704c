/*
 * Builds a once-only alarm three minutes ahead whose preset for this device does not ring but
 * rescues after 600 seconds, adds a partner response and schedules it. The test then finds the
 * alarm's preview and rescue-event entries on AlarmManager, moves the app clock past the preview
 * and fires it. It starts the RescuePreviewService this leads to and checks the recorded history,
 * the foreground notification and the service's snapshot. tearDown destroys the service and zeroes
 * the clock offset.
 */
package app.bralatra.infrastructure.services.foreground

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
import app.bralatra.infrastructure.services.AlarmBroadcastReceiver
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.bralatra.scheduledalarm.ScheduledAlarm.ScheduledAlarmKind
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
import org.robolectric.android.controller.ServiceController
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * An alarm that does not ring on this device but that this device protects (rescue on) while a
 * partner's device rings for it: at the alarm's time the rescue preview shows the upcoming rescue.
 */
@RunWith(RobolectricTestRunner::class)
class RescuePreviewServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Held in a field, so tearDown can destroy the service even when an assertion fails after it
     * has started.
     */
    private var service: ServiceController<RescuePreviewService>? = null

    @After
    fun tearDown() {
        service?.destroy()
        TimeConstants.serverTimeOffset = 0L
    }

    @Test
    fun firedRescuePreviewShowsUpcomingRescueAndRecordsIt() {
        // The owner's preset: no ring here, rescue 10 minutes after the alarm.
        val rescueOnly = NavigationHelper.repository.toJson(listOf(AlarmPresets.Preset.create("me", false, true, 600)))
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, 3) }
        val alarm = Alarm.createEmpty(at.timeInMillis).copyAsNewlyCreated(
            "Team wake-up", Pair(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), AlarmPresets(), null,
            RepeatRule.RepeatOnce, AlarmDateFilter(null, null), AlarmDayFilter(), false, true, null, null
        )!!.copy(presets = rescueOnly).apply { responses = mapOf("partner-duid" to "${System.currentTimeMillis()}:2:1") }
        drive { AlarmScheduler.reset("editSave", System.currentTimeMillis(), alarm, alarm.alarmid, true, false, null, null, true) }

        val ofAlarm = shadowOf(alarmManager).scheduledAlarms.filter {
            shadowOf(it.operation).savedIntent.getStringExtra("app.bralatra.ALARMID") == alarm.alarmid
        }
        // Reads the kind index from the saved intent; it is -1 when the extra is missing, which
        // matches no kind.
        fun kindOf(it: org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm) =
            shadowOf(it.operation).savedIntent.getIntExtra("app.bralatra.SCHALARMTYPE", -1)
        val preview = ofAlarm.single { kindOf(it) == ScheduledAlarmKind.RESCUE_PREVIEW.idx }
        val rescue = ofAlarm.single { kindOf(it) == ScheduledAlarmKind.RESCUE_EVENT.idx }
        // The rescue fires 600 seconds after the preview, as the preset sets: a preview at T puts
        // the rescue at T + 600,000 ms.
        assertEquals(preview.triggerAtTime + 600_000L, rescue.triggerAtTime)

        // The alarm's time comes: the preview broadcast starts RescuePreviewService.
        TimeConstants.serverTimeOffset = preview.triggerAtTime - System.currentTimeMillis() + 1000L
        // The preview's PendingIntent targets AlarmBroadcastReceiver, which starts the service
        // when the entry fires.
        assertEquals(AlarmBroadcastReceiver::class.java.name, shadowOf(preview.operation).savedIntent.component!!.className)
        shadowOf(alarmManager).fireAlarm(preview)
        // The fired broadcast runs on the main looper, so the looper is idled before the started
        // service is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(RescuePreviewService::class.java.name, started.component!!.className)
        val controller = Robolectric.buildService(RescuePreviewService::class.java, started).create().startCommand(0, 1)
        service = controller
        // The service went into the foreground with notification id -500, the same id read back
        // below.
        assertEquals(-500, shadowOf(controller.get()).lastForegroundNotificationId)

        // Waits until a history value stored under the preview time ends with RESCUE_PREVIEW's
        // code.
        settle {
            drive { AlarmHistoryRepository.getEntry(alarm.alarmid, preview.triggerAtTime) }
                ?.history?.values?.flatten()?.any { it.endsWith(":" + HistoryEvent.RESCUE_PREVIEW.code) } == true
        }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        // Polls until notification -500 carries the alarm's title in its big text, so the reads
        // below see that version.
        settle { notifications.getNotification(-500)?.extras?.getCharSequence("android.bigText")?.toString()?.contains("Team wake-up") == true }
        val shown = notifications.getNotification(-500)
        println("Rescue preview: " + shown.extras.getCharSequence("android.title") + " | " + shown.extras.getCharSequence("android.bigText"))
        assertEquals("CHANNEL_RESCUEPREVIEW", shown.channelId)
        assertEquals(app.getString(R.string.notif_title_rescuepreview), shown.extras.getCharSequence("android.title").toString())
        // The notification's when is the rescue's trigger time, not the preview's.
        assertEquals(rescue.triggerAtTime, shown.`when`)
        // snapshot() is expected to hold exactly one entry, for this alarm.
        assertTrue(RescuePreviewService.snapshot().single().alarmid == alarm.alarmid)
    }
}
