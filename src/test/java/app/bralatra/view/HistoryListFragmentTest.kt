/*
 * Tests the history screen against the server history. Events are written directly with
 * AlarmHistoryRepository on a background dispatcher. The screen is opened from the main list's
 * history action, and its rows are read both as visible text and as view model items. The first
 * test follows one event to its details dialog. The second checks that paging and a changed event
 * leave each alarm's row shown exactly once.
 */
package app.bralatra.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import alarmlist.AlarmTitleItem
import app.bralatra.lite.R
import app.bralatra.view.SocialScreens.settle
import app.bralatra.view.SocialScreens.texts
import app.bralatra.view.SocialScreens.top
import app.bralatra.view.history.HistoryDetailsDialogFragment
import firebase.Authentication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import alarm.Alarm
import alarmhistory.coroutines.AlarmHistoryRepository
import alarmhistory.coroutines.HistoryEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The history screen: the events of my alarms from the server, and one event's details. */
@RunWith(RobolectricTestRunner::class)
class HistoryListFragmentTest {

    @After
    fun closeActivity() = SocialScreens.finish()

    @Test
    fun showsTheHistoryListAndOneEventsDetails() {
        val activity = SocialScreens.start().get()
        val me = Authentication.getDeviceUser()
        // A new id for each run, "a" plus 19 hex digits, so rows from earlier runs never match.
        val alarmid = "a" + UUID.randomUUID().toString().replace("-", "").take(19)
        // One hour ago.
        val occurred = System.currentTimeMillis() - 3_600_000L
        // the ringing screen records what I did with an alarm (here: dismissed it a minute after it rang)
        runBlocking(Dispatchers.Default) {
            // One contributor, this device's user, dismissed the alarm 60 000 ms after it
            // occurred.
            AlarmHistoryRepository.addEventForHistory("test", alarmid, Alarm(alarmid = alarmid, title = "Morning run", time = occurred),
                occurred, listOf(Triple(me, HistoryEvent.DISMISSED_ALARM, occurred + 60_000)))
        }
        val main = top(activity) as MainListFragment
        // Opens the history the same way a click on the main screen's selector button does.
        main.mainListViewModel.onHistoryClicked(main.requireView().findViewById<View>(R.id.mainscreen_button_selector)!!)
        assertTrue(settle { top(activity) is HistoryListFragment })
        val list = top(activity) as HistoryListFragment
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.historylist_historylist)!!
        // Waits up to 15 s for the rows to arrive from the server.
        val shown = settle(15_000) { texts(recycler).contains("Morning run") }
        assertTrue(shown)
        println("History screen: " + texts(list.view))
        // The items include a title row.
        assertTrue(list.viewModel.items.value!!.any { it is AlarmTitleItem })
        // a tap on the row opens its details
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { texts(it).contains("Morning run") }
        row.performClick()
        assertTrue(settle { top(activity) is HistoryDetailsDialogFragment })
        val details = top(activity) as HistoryDetailsDialogFragment
        // The details view model must carry the title before the dialog's text is checked.
        assertEquals("Morning run", details.historyDetailsViewModel.uiState.get()!!.title)
        // Only waits; the assertion follows.
        settle(2_000) { texts(details.dialog?.window?.decorView).contains("Morning run") }
        println("Details: " + texts(details.dialog?.window?.decorView))
        assertTrue(texts(details.dialog?.window?.decorView).contains("Morning run"))
    }

    @Test
    fun keepsEveryShownEventWhenTheNextPageLoadsAndAnEventChanges() {
        val activity = SocialScreens.start().get()
        val me = Authentication.getDeviceUser()
        val now = System.currentTimeMillis()
        // one page more than the ten the list loads at first
        val alarms = (1..11).map { i ->
            val alarmid = "a" + UUID.randomUUID().toString().replace("-", "").take(19)
            // Alarm i occurred i hours ago, so Run 1 is the newest and Run 11 the oldest.
            Alarm(alarmid = alarmid, title = "Run $i", time = now - i * 3_600_000L)
        }
        runBlocking(Dispatchers.Default) {
            for (alarm in alarms) AlarmHistoryRepository.addEventForHistory("test", alarm.alarmid, alarm, alarm.time,
                listOf(Triple(me, HistoryEvent.DISMISSED_ALARM, alarm.time + 60_000)))
        }
        val main = top(activity) as MainListFragment
        main.mainListViewModel.onHistoryClicked(main.requireView().findViewById<View>(R.id.mainscreen_button_selector)!!)
        assertTrue(settle { top(activity) is HistoryListFragment })
        val list = top(activity) as HistoryListFragment
        // the rows of these alarms (a row's uid ends with its alarm's id)
        val shown = { list.viewModel.items.value.orEmpty().map { it.uid }.filter { uid -> alarms.any { uid.endsWith(it.alarmid) } } }
        // the first page holds ten events (one may be another test's)
        assertTrue(settle(15_000) { shown().size >= 9 })
        // the next page joins the shown events
        list.viewModel.loadNextPage()
        settle(15_000) { shown().size == 11 }
        // Eleven distinct uids and eleven rows: no alarm is missing and none is shown twice.
        assertEquals(11, shown().toSet().size)
        assertEquals(11, shown().size)
        // a new event of one shown alarm replaces its row and keeps the others
        runBlocking(Dispatchers.Default) {
            // A second event for the first alarm, with the same occurrence time and two minutes
            // after it.
            AlarmHistoryRepository.addEventForHistory("test", alarms[0].alarmid, alarms[0], alarms[0].time,
                listOf(Triple(me, HistoryEvent.ALARM_SNOOZED_MANUAL, alarms[0].time + 120_000)))
        }
        // A fixed wait for the change to arrive.
        settle(3_000)
        assertEquals(11, shown().toSet().size)
        assertEquals(11, shown().size)
    }
}
