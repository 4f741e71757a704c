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
        val alarmid = "a" + UUID.randomUUID().toString().replace("-", "").take(19)
        val occurred = System.currentTimeMillis() - 3_600_000L
        // the ringing screen records what I did with an alarm (here: dismissed it a minute after it rang)
        runBlocking(Dispatchers.Default) {
            AlarmHistoryRepository.addEventForHistory("test", alarmid, Alarm(alarmid = alarmid, title = "Morning run", time = occurred),
                occurred, listOf(Triple(me, HistoryEvent.DISMISSED_ALARM, occurred + 60_000)))
        }
        val main = top(activity) as MainListFragment
        main.mainListViewModel.onHistoryClicked(main.requireView().findViewById<View>(R.id.mainscreen_button_selector)!!)
        assertTrue(settle { top(activity) is HistoryListFragment })
        val list = top(activity) as HistoryListFragment
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.historylist_historylist)!!
        val shown = settle(15_000) { texts(recycler).contains("Morning run") }
        assertTrue(shown)
        println("History screen: " + texts(list.view))
        assertTrue(list.viewModel.items.value!!.any { it is AlarmTitleItem })
        // a tap on the row opens its details
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { texts(it).contains("Morning run") }
        row.performClick()
        assertTrue(settle { top(activity) is HistoryDetailsDialogFragment })
        val details = top(activity) as HistoryDetailsDialogFragment
        assertEquals("Morning run", details.historyDetailsViewModel.uiState.get()!!.title)
        settle(2_000) { texts(details.dialog?.window?.decorView).contains("Morning run") }
        println("Details: " + texts(details.dialog?.window?.decorView))
        assertTrue(texts(details.dialog?.window?.decorView).contains("Morning run"))
    }
}
