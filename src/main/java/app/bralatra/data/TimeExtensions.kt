/*
 * Converts Firestore timestamps to millis, and moves between millis, time of day and calendar days
 * in the default time zone. Each call uses a fresh Calendar.
 */
package app.bralatra.data

import com.google.firebase.Timestamp
import java.util.Calendar

// Kotlin forms of the time helpers in app.bralatra.sysmessage.ViewUtils (same rules), for the
// data classes' extension-style calls.

/** Seconds and nanoseconds as milliseconds; sub-millisecond nanos are truncated. */
fun Timestamp.toMillis(): Long = seconds * 1000L + nanoseconds / 1000000L

/** (hour of day, minute) in the default time zone. */
fun Long.toTimeOfDay(): Pair<Int, Int> = Calendar.getInstance().let {
    it.timeInMillis = this
    // Example: 14:05:30 local time gives (14, 5); the seconds are dropped.
    it.get(Calendar.HOUR_OF_DAY) to it.get(Calendar.MINUTE)
}

/** This (hour, minute) on [base]'s date, with zero seconds and millis. */
fun Pair<Int, Int>.toCalendar(base: Long): Calendar = Calendar.getInstance().also {
    it.timeInMillis = base
    // Example: (7, 30) on any instant of a day gives 07:30:00.000 on that day. A time skipped by a
    // daylight-saving change is shifted by the lenient Calendar.
    it.set(Calendar.HOUR_OF_DAY, first)
    it.set(Calendar.MINUTE, second)
    it.set(Calendar.SECOND, 0)
    it.set(Calendar.MILLISECOND, 0)
}

/** Calendar days later (earlier for negative [days]) in the default time zone. */
fun Long.addDays(days: Int): Long = Calendar.getInstance().let {
    it.timeInMillis = this
    // Adding calendar days keeps the wall-clock time across daylight-saving changes, so one day
    // here is not always 24 hours of millis.
    it.add(Calendar.DATE, days)
    it.timeInMillis
}
