/*
 * Drives one alarm from save to ring under Robolectric. saveAndRing builds and schedules an alarm.
 * ring then moves the app's clock past its trigger, fires the AlarmManager entry, and builds the
 * RingingService and RingActivity it starts, returning them as a Ringing. Tests answer on the ring
 * screen through drag or NFC intents, and check the result in the alarm history through history
 * and awaitEnd. Every Ringing is kept in rang so tearDown can close its screen and service, and
 * tearDown also zeroes the server time offset that ring shifts.
 */
package app.bralatra.infrastructure.services.foreground

import app.bralatra.infrastructure.drive
import app.bralatra.infrastructure.settle
import alarm.Alarm
import alarm.AlarmDateFilter
import alarm.AlarmDayFilter
import alarm.AlarmPresets
import alarm.RepeatRule
import alarm.settings.AlarmSettingParams
import alarm.settings.AlarmSettings
import alarm.settings.ScreenSettings
import alarmhistory.coroutines.AlarmHistoryRepository
import alarmhistory.coroutines.HistoryEvent
import alarmscheduler.coroutines.AlarmScheduler
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bralatra.infrastructure.services.AlarmBroadcastReceiver
import app.bralatra.lite.R
import app.bralatra.navigation.TimeConstants
import app.bralatra.view.activity.RingActivity
import app.dispatch2.RingAnimator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * An alarm saved as the edit screen saves it is scheduled with AlarmManager; when that alarm
 * fires, RingingService rings and RingActivity shows it; the answers given on the ring screen end
 * the ringing, are written to the history, and a snooze rings again later.
 */
@RunWith(RobolectricTestRunner::class)
class RingingServiceTest {

    /**
     * The Robolectric application; system services, started services and started activities are
     * all read from it.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Every Ringing that ring builds, including the second ring after a snooze; tearDown closes
     * all of them.
     */
    private val rang = mutableListOf<Ringing>()

    @After
    fun tearDown() {
        // Each ring screen is taken through pause, stop and destroy in lifecycle order before its
        // service is destroyed, so no screen or player of one test outlives it.
        rang.forEach { it.screen.pause().stop().destroy(); it.service.destroy() }
        // ring shifts this offset to reach the alarm's time; zeroing it puts the next test back on
        // the real clock.
        TimeConstants.serverTimeOffset = 0L
    }

    /**
     * One ring of one alarm: the alarm as saved, the AlarmManager entry that fired it, and the
     * controllers of the service and screen it started. The entry's triggerAtTime also names the
     * occurrence in the history.
     */
    class Ringing(
        val alarm: Alarm, val fired: ShadowAlarmManager.ScheduledAlarm,
        val service: ServiceController<RingingService>, val screen: ActivityController<RingActivity>
    ) {
        /**
         * The animator that the ring screen uses for swipes; the !! fails the test if the screen
         * has not created it.
         */
        val animator: RingAnimator get() = screen.get().ringController!!
    }

    /**
     * Saves a new alarm a few minutes ahead with the given settings, lets its time come, and
     * fires what AlarmManager holds for it: the service it starts rings and opens the ring screen.
     */
    private fun saveAndRing(title: String, params: AlarmSettingParams = AlarmSettingParams(), change: (Alarm) -> Alarm = { it }): Ringing {
        // Three minutes ahead, so the alarm is still in the future when it is scheduled, and ring
        // must move the clock to reach it.
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, 3) }
        // A one-time alarm with empty date and day filters. change lets a test alter it before
        // scheduling, as the first test does to add a partner. The !! fails the test if no alarm
        // is created.
        val alarm = Alarm.createEmpty(at.timeInMillis).copyAsNewlyCreated(
            title, Pair(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), AlarmPresets(), null,
            RepeatRule.RepeatOnce, AlarmDateFilter(null, null), AlarmDayFilter(), false, true, null, null
        )!!.let(change)
        // The settings are tied to the alarm by its id and carry the test's params, such as
        // ringtone, snooze or screen kind.
        val settings = AlarmSettings(refid = alarm.alarmid, aspdb = params)
        // Schedules the alarm as a save from the edit screen does, stamped with the current time.
        // ring then expects exactly one alarm clock for it in AlarmManager.
        drive { AlarmScheduler.reset("editSave", System.currentTimeMillis(), alarm, alarm.alarmid, true, true, settings, null, true) }

        return ring(alarm)
    }

    /** The ring of the alarm is set as an alarm clock (a preview may be set beside it). */
    private fun alarmClockOf(alarm: Alarm) = shadowOf(alarmManager).scheduledAlarms.single {
        // Only entries with alarm clock info count, and only those whose broadcast carries this
        // alarm's id. single fails on none or on several, so after a snooze this lookup must find
        // one entry for the alarm.
        it.alarmClockInfo != null && shadowOf(it.operation).savedIntent.getStringExtra("app.bralatra.ALARMID") == alarm.alarmid
    }

    private fun ring(alarm: Alarm): Ringing {
        val scheduled = alarmClockOf(alarm)
        // The entry must target AlarmBroadcastReceiver, because firing it is what leads to the
        // service.
        assertEquals(AlarmBroadcastReceiver::class.java.name, shadowOf(scheduled.operation).savedIntent.component!!.className)

        // The clock reaches the alarm's time, and AlarmManager delivers the broadcast.
        TimeConstants.serverTimeOffset = scheduled.triggerAtTime - System.currentTimeMillis() + 1000L
        // The offset above puts the app's clock one second past the trigger: for a trigger 180 000
        // ms ahead it is about 181 000 ms. fireAlarm sends the entry's broadcast, and idling the
        // main looper lets the receiver run and start the service.
        shadowOf(alarmManager).fireAlarm(scheduled)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric only records the started service, so the service is built from this intent
        // below.
        val started = shadowOf(app).nextStartedService
        assertEquals(RingingService::class.java.name, started.component!!.className)

        // create, then startCommand with flags 0 and start id 1, so the service receives the
        // intent the receiver sent.
        val service = Robolectric.buildService(RingingService::class.java, started).create().startCommand(0, 1)
        // The ring screen is opened asynchronously, so the test waits until a started activity is
        // queued before taking it.
        settle { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(RingActivity::class.java.name, opened.component!!.className)
        // setup takes the screen through create, start and resume with the service's intent.
        val screen = Robolectric.buildActivity(RingActivity::class.java, opened).setup()
        // Waits until the screen's view model has loaded the alarm, so tests read a filled screen.
        settle { screen.get().viewModel?.data?.alarm != null }
        // The Ringing is added to rang before it is returned, so tearDown closes it even if the
        // test then fails.
        return Ringing(alarm, scheduled, service, screen).also { rang += it }
    }

    /**
     * Collects non-blank text depth-first into one shared list. A view that is not VISIBLE ends
     * the walk for its whole subtree, so hidden text never appears.
     */
    private fun texts(v: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (v.visibility != View.VISIBLE) return into
        if (v is TextView && v.text.isNotBlank()) into += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), into)
        return into
    }

    /**
     * The entry is found by alarm id and the fired trigger time, so each occurrence has its own
     * entry. The events of all contributors are flattened into one list, which is empty while no
     * entry exists.
     */
    private fun history(ringing: Ringing): List<HistoryEvent> = drive {
        AlarmHistoryRepository.getEntry(ringing.alarm.alarmid, ringing.fired.triggerAtTime)
            ?.toContributorHistory()?.flatMap { it.history.map { e -> e.second } } ?: emptyList()
    }

    /** The answer reaches the history, and the service, with nothing left to ring, stops itself. */
    private fun awaitEnd(ringing: Ringing, answer: HistoryEvent) {
        // The history is written asynchronously, so the test waits for the answer before it checks
        // that the service stopped itself.
        settle { answer in history(ringing) }
        assertTrue(shadowOf(ringing.service.get()).isStoppedBySelf)
    }

    private fun drag(ringing: Ringing, offsetPx: Float) {
        // Starts a swipe on the ring animator at the given pixel offset. These tests use −2000 to
        // swipe up and dismiss, and +2000 to swipe down and snooze.
        RingAnimator.`startAnimation$default`(ringing.animator, "test", offsetPx, false, false, false, 0)
        // One second of main-looper time lets the animation finish and its answer reach the
        // service.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    @Test
    fun firedAlarmRingsAndShowsRingScreen() {
        // The temp file gives the ringtone a real file URI.
        val toneFile = File.createTempFile("tone", ".ogg").apply { writeBytes(ByteArray(16)); deleteOnExit() }
        val toneUri = Uri.fromFile(toneFile)
        // Gives the URI a duration of 60 000 ms and no preparation delay, so the service's player
        // can prepare and play it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, toneUri), ShadowMediaPlayer.MediaInfo(60000, 0))

        // A partner's device rings for the alarm too.
        val ringing = saveAndRing("Wake up", AlarmSettingParams(ringtone = "FILE|$toneUri|Beep")) {
            // The partner is added both as a member and with a response, so the ring screen must
            // list exactly one response, from partner-duid.
            it.copy(memberpuids = it.memberpuids + "partner-duid").apply { responses = responses + ("partner-duid" to "${System.currentTimeMillis()}:2:1") }
        }

        // All visible text of the ring screen's window, printed so a failure can be diagnosed.
        val shown = texts(ringing.screen.get().window.decorView)
        println("Ring screen: " + shown.joinToString(" | "))
        assertTrue(shown.contains("Wake up"))
        assertEquals(listOf("partner-duid"), ringing.screen.get().viewModel!!.responses.map { it.uid })
        // The !! fails the test if ringing never created a player.
        val player: MediaPlayer = ringing.service.get().mediaPlayer!!
        assertTrue(player.isPlaying)
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // The channel must exist, and the service's only notification must be posted on it.
        assertNotNull(notifications.getNotificationChannel("CHANNEL_ALARM"))
        assertEquals("CHANNEL_ALARM", shadowOf(notifications).allNotifications.single().channelId)
    }

    @Test
    fun swipeUpDismissesAndRecordsHistory() {
        val ringing = saveAndRing("Dismiss me")
        drag(ringing, -2000f)
        awaitEnd(ringing, HistoryEvent.DISMISSED_ALARM)
        // the screen closes when the service's ringing event reaches it, after the history is written
        settle(5_000) { ringing.screen.get().isFinishing }
        // settle's result is not checked, so this assert is what fails if the screen has not
        // finished within 5 s.
        assertTrue(ringing.screen.get().isFinishing)
    }

    @Test
    fun swipeDownSnoozesBySnoozeSettings() {
        // A 300 s snooze, with only one snooze allowed.
        val ringing = saveAndRing("Snooze me", AlarmSettingParams(snoozesec = 300, snoozemaxcount = 1))
        drag(ringing, 2000f)
        // snoozesec 300 gives 300 × 1000 = 300 000 ms, so the next alarm clock must be at the
        // fired trigger time plus 300 000 ms.
        awaitEnd(ringing, HistoryEvent.ALARM_SNOOZED_MANUAL)
        // The snooze is set as the next alarm clock, the snooze time after the ring.
        assertEquals(ringing.fired.triggerAtTime + 300_000L, alarmClockOf(ringing.alarm).triggerAtTime)

        // The snooze rings; one snooze was allowed, so this one can't be snoozed again.
        val again = ring(ringing.alarm)
        // With snoozemaxcount 1 and that snooze spent, the second ring offers no snooze.
        assertFalse(again.screen.get().viewModel!!.canSnooze.get())
        drag(again, 2000f)
        // The refused snooze must not end the ringing.
        assertFalse(shadowOf(again.service.get()).isStoppedBySelf)
        // the refused swipe leaves the screen answering: a swipe up dismisses (the occurrence
        // that was snoozed records it)
        drag(again, -2000f)
        // The dismissal is looked up under the first ring's trigger time, not under the snooze's.
        settle { HistoryEvent.DISMISSED_ALARM in history(ringing) }
        assertTrue(shadowOf(again.service.get()).isStoppedBySelf)
    }

    @Test
    fun nfcAlarmIsDismissedOnlyByItsTag() {
        // The screen setting asks for NFC with tag id "04A2", converted to the form in which
        // settings are stored.
        val screen = ScreenSettings(ScreenSettings.ScreenKind.NFC, "04A2").toScreenStringToDb()
        val ringing = saveAndRing("NFC", AlarmSettingParams(screen = screen))
        fun readTag(vararg id: Byte) =
            ringing.screen.newIntent(android.content.Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id))

        // A plain swipe up does not dismiss it, and neither does another tag.
        drag(ringing, -2000f)
        // A tag whose id bytes do not match; the app answers with the invalid-tag toast.
        readTag(0x11, 0x22)
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.msg_nfcinvalid) }
        // Neither the swipe nor the wrong tag ended the ringing.
        assertFalse(shadowOf(ringing.service.get()).isStoppedBySelf)

        // These id bytes carry the same hex digits as the id in the screen setting, and this tag
        // ends the ringing.
        readTag(0x04, 0xA2.toByte())
        awaitEnd(ringing, HistoryEvent.DISMISSED_ALARM_NFC)
    }

    @Test
    fun unansweredAlarmSnoozesByItself() {
        // With autosnoozesec 1, unanswered ringing snoozes itself after about a second, for 600 s.
        val ringing = saveAndRing("Auto", AlarmSettingParams(autosnoozesec = 1, snoozesec = 600))
        awaitEnd(ringing, HistoryEvent.ALARM_SNOOZED_AUTO)
        assertTrue(ringing.screen.get().isFinishing)
        // 600 s is 600 000 ms after the fired trigger. Any scheduled alarm at that time passes
        // this check, not only an alarm clock.
        assertTrue(shadowOf(alarmManager).scheduledAlarms.any { it.triggerAtTime == ringing.fired.triggerAtTime + 600_000L })
    }
}
