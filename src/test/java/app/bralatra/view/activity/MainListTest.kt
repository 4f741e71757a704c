/*
 * Drives MainActivity's main list, alarm editor, context menu and settings through a MainScreens
 * helper that is created before each test and finished after it. Each test taps views by tag or
 * text and lets the screens settle. It then checks what is on screen, the toasts and dialogs
 * shown, and the stored alarms, which are read back by title. The scheduling test also counts the
 * AlarmManager entries whose intent carries the alarm's id. The last test builds list items
 * directly and checks the badge one member gets for a shared alarm.
 */
package app.bralatra.view.activity

import alarm.Alarm
import alarmlist.AlarmListItemBuilder
import alarmscheduler.coroutines.AlarmScheduler
import android.app.AlarmManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.bralatra.badge.ResponseState
import app.bralatra.datetime.DateLabelFormatter
import app.bralatra.lite.R
import app.bralatra.view.EditAlarmFragment
import app.bralatra.view.MainListFragment
import app.bralatra.view.SettingsFragment
import app.bralatra.view.settings.EventPlanDialogFragment
import com.google.firebase.Timestamp
import firebase.Authentication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.ZoneId

/** The main list and the alarm editor, from MainActivity's launcher start. */
@RunWith(RobolectricTestRunner::class)
class MainListTest {
    private lateinit var s: MainScreens

    /**
     * A new MainScreens for every test, so no screen or dialog left by one test is seen by the
     * next.
     */
    @Before
    fun start() {
        s = MainScreens()
    }

    @After
    fun finish() = s.finish()

    @Test
    fun emptyListOffersNewAlarmAndSavedAlarmIsListed() {
        assertTrue(s.screen() is MainListFragment)
        assertTrue(s.texts().toString(), s.texts().contains("new alarm"))

        s.clickTag("newalarmroot")
        assertTrue(s.screen() is EditAlarmFragment)
        s.typeTitle("Wake up")
        s.pickTime(7, 30)
        // the day picker's labels: Monday and Wednesday
        s.clickText("M")
        s.clickText("W")
        s.clickTag("editsave")

        assertTrue(s.screen() is MainListFragment)
        println("List: " + s.texts())
        assertTrue(s.texts().contains("Wake up"))
        assertFalse(s.texts().contains("new alarm"))
        // single() also asserts that saving created exactly one alarm with this title.
        val saved = s.alarms("Wake up").single()
        assertEquals("Wake up", saved.title)
        assertTrue(saved.turnedOn())
        // The two day clicks are stored as one comma-joined field in the order of the week.
        assertEquals("mo,we", saved.filterday)
        // the first Monday or Wednesday 7:30 still ahead
        val now = LocalDateTime.now()
        // The sequence walks forward from 7:30 today, one day at a time, and takes the first time
        // still ahead on a Monday or Wednesday. For example, on a Tuesday at 08:00 the result is
        // Wednesday at 7:30.
        val next = generateSequence(now.toLocalDate().atTime(7, 30)) { it.plusDays(1) }
            .first { it.isAfter(now) && it.dayOfWeek in setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY) }
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(next, saved.time)
        // The date label, the clock time and the AM marker must each appear as their own text in
        // the list.
        assertTrue(s.texts().toString(), s.texts().containsAll(listOf(DateLabelFormatter.instance.toDateString(next, false), "7:30", "AM")))
        println("Toast: " + ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editedTitleIsSaved() {
        s.createAlarm("Gym")
        s.clickTag("openitem")
        assertTrue(s.screen() is EditAlarmFragment)
        s.typeTitle("Gym at seven")
        s.clickTag("editsave")

        assertTrue(s.screen() is MainListFragment)
        assertTrue(s.texts().toString(), s.texts().contains("Gym at seven"))
        // Both titles are looked up, so one result proves the edit renamed the alarm and did not
        // add a second one.
        assertEquals(listOf("Gym at seven"), s.alarms("Gym", "Gym at seven").map { it.title })
    }

    @Test
    fun contextMenuTurnsAlarmOffAndOnAndReschedules() {
        s.createAlarm("Nap")
        val alarmid = s.alarms("Nap").single().alarmid
        val alarmManager = shadowOf(s.activity.getSystemService(AlarmManager::class.java))
        // Counts the scheduled AlarmManager entries whose PendingIntent holds this alarm's id
        // extra, so alarms from other tests or items are ignored.
        fun scheduled() = alarmManager.scheduledAlarms.count { shadowOf(it.operation).savedIntent.getStringExtra("app.bralatra.ALARMID") == alarmid }
        assertTrue(scheduled() > 0)
        // A long click on the item opens its context menu, whose entries are then tapped by their
        // string resources.
        s.clickTag("openitem", long = true)
        println("Menu: " + s.texts())
        s.clickText(s.activity.getString(R.string.main_context_turnoff))
        assertFalse(s.alarms("Nap").single().turnedOn())
        // Turning the alarm off must remove every AlarmManager entry for it, not just mark it off.
        assertEquals(0, scheduled())

        s.clickTag("openitem", long = true)
        s.clickText(s.activity.getString(R.string.main_context_turnon))
        assertTrue(s.alarms("Nap").single().turnedOn())
        assertTrue(scheduled() > 0)
    }

    @Test
    fun sharingLinkIsSavedWithTheAlarmAndKeptThroughAnEdit() {
        s.createAlarm("Shared")
        s.clickTag("openitem")
        s.clickTag("settingsbuttonsttSharinglink")
        s.clickTag("settingsbuttonsttShareLinkCreateOrDelete")
        println("Sharing link: " + s.texts())
        // The sharing dialog is closed and the screens settled first, so the save tap reaches the
        // editor.
        s.dialog()!!.dismiss()
        s.settle()
        s.clickTag("editsave")
        // single() asserts that exactly one connect code was saved with the alarm.
        val code = s.alarms("Shared").single().connectcodes.single()

        // the editor loads the link back with the alarm, so a later edit keeps it
        s.clickTag("openitem")
        s.typeTitle("Shared at six")
        s.clickTag("editsave")
        assertEquals(listOf(code), s.alarms("Shared at six").single().connectcodes)
    }

    @Test
    fun contextMenuDeletesAfterConfirmation() {
        s.createAlarm("Old one")
        s.clickTag("openitem", long = true)
        s.clickText(s.activity.getString(R.string.main_context_delete))
        s.settle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(confirm.isShowing)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deleting needs a confirmation click, then a longer settle before the toast and the list
        // are checked.
        s.settle(40)

        assertEquals(s.activity.getString(R.string.alarm_deleted), ShadowToast.getTextOfLatestToast())
        assertTrue(s.texts().toString(), s.texts().contains("new alarm"))
        assertFalse(s.texts().contains("Old one"))
        // No stored alarm keeps the old title once deletion is confirmed.
        assertEquals(listOf<Any>(), s.alarms("Old one"))
    }

    @Test
    fun backWithUnsavedChangesAsksAndDiscards() {
        s.createAlarm("Standup")
        s.clickTag("openitem")
        s.typeTitle("Standup moved")
        // The back press comes while the edited title is unsaved, which should raise the
        // confirmation dialog.
        s.activity.onBackPressedDispatcher.onBackPressed()
        s.settle()

        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        println("Asked: " + s.texts(ask.window!!.decorView))
        assertTrue(s.texts(ask.window!!.decorView).contains(s.activity.getString(R.string.settings_unsaved_message)))
        // The negative button discards the edit. The stored title must stay "Standup", and the
        // list must be shown again.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        s.settle()

        assertTrue(s.screen() is MainListFragment)
        assertEquals(listOf("Standup"), s.alarms("Standup", "Standup moved").map { it.title })
    }

    @Test
    fun eventPlanFromSettingsListsScheduledAlarm() {
        s.createAlarm("Planned")
        // The badge on the main list leads to the settings screen, where the plan list button
        // opens the event plan dialog.
        s.clickTag("badgenamemain")
        assertTrue(s.screen() is SettingsFragment)
        s.clickText(s.activity.getString(R.string.settingsscreen_button_planlist))

        assertTrue(s.dialog() is EventPlanDialogFragment)
        println("Plan: " + s.texts())
        assertTrue(s.texts().contains("Planned"))
    }

    @Test
    fun aMembersBadgeFollowsTheUploadAndTheVersionOfASharedAlarm() {
        val list = (s.screen() as MainListFragment).mainListViewModel
        val me = Authentication.getDeviceUser()
        // my alarm, shared with Otto, who has answered version 1 with an alarm
        val shared = Alarm.createEmpty(System.currentTimeMillis() + 86_400_000L).copy(
            memberpuids = listOf(me, "pOtto"), responses = mapOf("pOtto" to "${System.currentTimeMillis()}:2:1"))
        // built off the main thread, as the list does, while the main looper runs
        fun ottosBadge(alarm: Alarm): ResponseState {
            val item = CoroutineScope(Dispatchers.Default).async { AlarmListItemBuilder.build(list, alarm, AlarmScheduler.ProtectionCheckResult(emptyList())) }
            // The main looper is stepped one settle at a time until the item is built. runBlocking
            // is reached only after that, so await returns at once.
            while (!item.isCompleted) s.settle(1)
            return runBlocking { item.await() }.state.get()!!.responses.single { it.uid == "pOtto" }.button.state
        }
        // not on the server yet
        assertEquals(ResponseState.RESP_UPLOADING, ottosBadge(shared))
        // Setting a server timestamp marks the alarm as uploaded. The badge then follows the
        // member's answer to the current version.
        val uploaded = shared.copy(servertime = Timestamp.now())
        assertEquals(ResponseState.RESP_ALARM, ottosBadge(uploaded))
        // a new version that Otto has not answered yet
        assertEquals(ResponseState.RESP_OBSOLETE, ottosBadge(uploaded.copy(version = 2)))
    }
}
