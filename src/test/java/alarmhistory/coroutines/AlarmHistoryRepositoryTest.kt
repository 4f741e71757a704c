/*
 * Records two history events for one occurrence of an alarm, then reads the stored entry back by
 * alarm id and occurrence time. Each event is stored under the device user as a "time:code"
 * string, in the order it was added; for example, queued at occurred + 1 gives "<occurred+1>:1".
 * toContributorHistory turns those strings back into (time, event) pairs, which are checked by
 * event.
 */
package alarmhistory.coroutines

import alarm.Alarm
import firebase.Authentication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * History events of one occurrence recorded as the scheduler records them: the ringing inside a
 * transaction (doUpload true), the dismissal directly (doUpload false, as consumeAlarm does).
 */
@RunWith(RobolectricTestRunner::class)
class AlarmHistoryRepositoryTest {

    @Test
    fun eventsOfAnOccurrenceAreRecordedAndReadBack() = runBlocking {
        val alarm = Alarm.createEmpty(time = 1_800_000_000_000L).copy(title = "Morning")
        val occurred = alarm.time
        AlarmHistoryRepository.addEventForHistory("test", alarm.alarmid, alarm, occurred, HistoryEvent.QUEUED_ALARM, occurred + 1)
        // Both calls pass the same occurred value, so they add to one entry keyed by alarm id and
        // occurrence rather than creating two entries.
        AlarmHistoryRepository.addEventForHistory("test", alarm.alarmid, alarm, occurred, HistoryEvent.DISMISSED_ALARM, occurred + 60_000, doUpload = false)

        val entry = AlarmHistoryRepository.getEntry(alarm.alarmid, occurred)!!
        assertEquals("Morning", entry.title)
        assertEquals(listOf(Authentication.deviceUser), entry.puids)
        assertEquals(listOf("${occurred + 1}:1", "${occurred + 60_000}:15"), entry.history!![Authentication.deviceUser])
        val mine = entry.toContributorHistory(deviceOnly = true).single()
        assertEquals(listOf(HistoryEvent.QUEUED_ALARM, HistoryEvent.DISMISSED_ALARM), mine.history.map { it.second })
    }
}
