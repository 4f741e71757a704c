/*
 * Pins the default time zone and Robolectric's clock to fixed instants in January 2027, then
 * checks two ways the next ring is found. One is a newly created alarm placed by
 * copyAsNewlyCreated; the other is a consumed alarm placed by
 * ScheduleCalculator.findNextOccurrence. The zone is set before each test, and the saved default
 * is put back after it.
 */
package app.bralatra.engine

import alarm.Alarm
import android.os.SystemClock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.TimeZone

/**
 * The next occurrence of a weekday alarm (Monday to Friday at 07:30) by the calculator's rules,
 * with the clock fixed: instrumenting this package makes its System.currentTimeMillis() read
 * Robolectric's clock. January 2027: the 15th is a Friday, the 18th the Monday after.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.bralatra.engine"])
class ScheduleCalculatorTest {

    private val zone = TimeZone.getTimeZone("Europe/Budapest")
    /**
     * Captured when the test instance is built, before fixZone changes the default.
     */
    private val savedZone = TimeZone.getDefault()

    /**
     * clear() zeroes the seconds and milliseconds, so expected and computed instants compare
     * exactly.
     */
    private fun jan2027(day: Int, hour: Int, minute: Int) =
        Calendar.getInstance(zone).apply { clear(); set(2027, Calendar.JANUARY, day, hour, minute) }.timeInMillis

    private fun weekdayAlarm(time: Long) = Alarm.createEmpty(time = time)
        .copy(repeattype = "DAILY", repeatvalue = "1", filterday = "mo,tu,we,th,fr")

    @Before
    fun fixZone() = TimeZone.setDefault(zone)

    @After
    fun restoreZone() = TimeZone.setDefault(savedZone)

    @Test
    fun weekdayAlarmAfterFridaysTimeRingsOnMonday() {
        SystemClock.setCurrentTimeMillis(jan2027(15, 8, 0))
        // Created on Friday after 07:30 (Alarm.copyAsNewlyCreated, through findFirstTimeOf).
        assertEquals(jan2027(18, 7, 30), weekdayAlarm(0L).copyAsNewlyCreated(Pair(7, 30))!!.time)
        // Rung and consumed on Friday at 07:30: the scheduler's next occurrence.
        val alarm = weekdayAlarm(jan2027(15, 7, 30)).also { it.locallastconsumed = jan2027(15, 7, 30) }
        assertEquals(Pair(jan2027(18, 7, 30), true), ScheduleCalculator.findNextOccurrence(alarm))
    }

    @Test
    fun sundayAndTuesdayAlarmAfterTuesdaysTimeRingsOnTheComingSunday() {
        // Tuesday the 12th at 17:45: past Tuesday's 06:10, so the week wraps to Sunday the 17th.
        SystemClock.setCurrentTimeMillis(jan2027(12, 17, 45))
        // Only Sunday and Tuesday qualify. From Tuesday the 12th at 17:45, Sunday the 17th comes
        // two days before Tuesday the 19th.
        assertEquals(jan2027(17, 6, 10), weekdayAlarm(0L).copy(filterday = "su,tu").copyAsNewlyCreated(Pair(6, 10))!!.time)
    }
}
