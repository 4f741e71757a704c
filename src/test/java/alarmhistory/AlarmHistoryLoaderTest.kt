/*
 * Checks that a changed history item delivered before the history list has loaded its first page
 * does not hide newer events from that page. Three alarms dismissed an hour apart are stored. The
 * server copy of the oldest is passed to historyItemChangedJob on a new loader, then the first
 * page is loaded.
 */
package alarmhistory

import alarm.Alarm
import alarmhistory.coroutines.AlarmHistoryRepository
import alarmhistory.coroutines.HistoryEvent
import app.bralatra.engine.Events
import app.bralatra.view.SocialScreens.settle
import firebase.Authentication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference
import java.util.UUID

/** The history list's pages and the changed items that the server sends meanwhile. */
@RunWith(RobolectricTestRunner::class)
class AlarmHistoryLoaderTest {

    @Test
    fun anEventThatArrivesBeforeTheFirstPageHidesNoNewerEvent() {
        val me = Authentication.getDeviceUser()
        val now = System.currentTimeMillis()
        // Alarm i is i hours old, so the list runs newest first. Each id is "a" plus 19 characters
        // of a random UUID, so runs never share ids.
        val alarms = (1..3).map { i ->
            Alarm(alarmid = "a" + UUID.randomUUID().toString().replace("-", "").take(19), title = "Walk $i", time = now - i * 3_600_000L)
        }
        val done = CoroutineScope(Dispatchers.Default).async {
            for (alarm in alarms) AlarmHistoryRepository.addEventForHistory("test", alarm.alarmid, alarm, alarm.time,
                listOf(Triple(me, HistoryEvent.DISMISSED_ALARM, alarm.time + 60_000)))
            // the history screen opens
            val loader = AlarmHistoryLoader(WeakReference(null))
            // the server's copy of the oldest event reaches the list before its first page
            val oldest = AlarmHistoryRepository.getEntry(alarms[2].alarmid, alarms[2].time)!!
            // This runs before loadNextPage, so the loader already holds the oldest event when its
            // first page arrives.
            historyItemChangedJob(Events.AlarmHistoryChangedEvent(listOf(oldest)), loader)
            loader.loadNextPage()
            loader
        }
        assertTrue(settle { done.isCompleted })
        // The expected order is the alarms list itself, so the page must hold all three events,
        // newest first, and the early event must not displace the two newer ones.
        assertEquals(alarms.map { it.alarmid }, done.getCompleted().items.value.orEmpty().map { it.alarmid })
    }
}
