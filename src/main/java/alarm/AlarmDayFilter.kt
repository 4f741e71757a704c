/*
 * Models the weekdays an alarm repeats on. It turns that set into and out of the comma-separated
 * two-letter codes kept in the alarm's filterday string, rotates the days to start at
 * PreferenceHelper.firstDay, and counts the days until the next active day. Days are identified by
 * Calendar constants (Sunday 1 through Saturday 7), and dayOfWeekList fixes the Monday-first order
 * that the rotations index into. getNextActiveDayStart adds the getFirstDayDistance result to a
 * calendar built by toCalendar from Pair(0, 0).
 */
package alarm

import firebase.AnalyticsLogger
import android.text.format.DateUtils
import app.bralatra.engine.PreferenceHelper
import db.PerformanceTracer
import app.bralatra.data.toCalendar
import java.util.Calendar

data class AlarmDayFilter(val monday: Boolean = false,
                          val tuesday: Boolean = false,
                          val wednesday: Boolean = false,
                          val thursday: Boolean = false,
                          val friday: Boolean = false,
                          val saturday: Boolean = false,
                          val sunday: Boolean = false
) {

    companion object {
        private const val DAY_DELIMITER = ","

        fun dayOfWeekList() = listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)

        /**
         * Keeps only enabled days in Monday-first order, so monday and friday set gives "mo,fr",
         * and an all-false filter gives an empty string.
         */
        fun toFilterDayDbValue(filter: AlarmDayFilter): String = with(filter) {
            listOf(monday to "mo", tuesday to "tu", wednesday to "we", thursday to "th", friday to "fr", saturday to "sa", sunday to "su")
                    .filter { (b, _) -> b }
                    .joinToString(DAY_DELIMITER) { (_, dayCode) -> dayCode }
        }

        /**
         * Each code is tested with contains, so unknown tokens and duplicates are ignored. A
         * string with no known codes yields an all-false filter.
         */
        fun dayFilter(alarm: Alarm): AlarmDayFilter = alarm.filterday
                .split(DAY_DELIMITER)
                .let {
                    AlarmDayFilter(it.contains("mo"),
                            it.contains("tu"),
                            it.contains("we"),
                            it.contains("th"),
                            it.contains("fr"),
                            it.contains("sa"),
                            it.contains("su"))

                }
    }

    data class DaysLite(val first: Boolean,
                        val second: Boolean,
                        val third: Boolean,
                        val fourth: Boolean,
                        val fifth: Boolean,
                        val sixth: Boolean,
                        val seventh: Boolean) {
        companion object {
            /**
             * The list must hold exactly seven values; any other size throws.
             */
            fun createFromList(values: List<Boolean>) = when {
                values.size != 7 -> throw IllegalStateException("Csak 7 elemű tömbbel lehet napokat inicalizálni!")
                else -> DaysLite(values[0], values[1], values[2], values[3], values[4], values[5], values[6])
            }
        }
    }

    /**
     * Doubling the week lets drop then take rotate it. With firstDay Sunday, index 6 is dropped,
     * giving sunday, monday … saturday. A firstDay missing from dayOfWeekList gives index -1,
     * which drop rejects.
     */
    fun toLocalizedArrayLite(): DaysLite = listOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
            .let { it + it }
            .drop(dayOfWeekList().indexOf(PreferenceHelper.firstDay))
            .take(7)
            .let(DaysLite.Companion::createFromList)

    /**
     * Rotates the Calendar constants the same way, looks up each day's state by its Monday-first
     * index, and adds the shortest localized name, falling back to "" when none is returned.
     */
    fun toLocalizedArrayFull(): List<Triple<Int, Boolean, String>> = listOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
            .let { dayStates -> dayOfWeekList().let { it + it }.drop(dayOfWeekList().indexOf(PreferenceHelper.firstDay)).take(7).map { it to dayStates[dayOfWeekList().indexOf(it)] } }
            .map { (reference, value) -> Triple(reference, value, DateUtils.getDayOfWeekString(reference, DateUtils.LENGTH_SHORTEST) ?: "") }

    /**
     * Sunday (1) sits last, so the ordered lists stay ascending except for Sunday, which the
     * lookups below rely on.
     */
    private fun getActiveDayOfWeeks(): List<Int> = listOf(monday to Calendar.MONDAY,
            tuesday to Calendar.TUESDAY, wednesday to Calendar.WEDNESDAY,
            thursday to Calendar.THURSDAY, friday to Calendar.FRIDAY,
            saturday to Calendar.SATURDAY, sunday to Calendar.SUNDAY)
            .filter { (b, _) -> b }.map { (_, day) -> day }

    /**
     * The weekday is taken in the default time zone of Calendar.getInstance.
     */
    fun isInAnActiveDay(dayTimeMillis: Long): Boolean = getActiveDayOfWeeks().contains(Calendar.getInstance().also { it.timeInMillis = dayTimeMillis }.get(Calendar.DAY_OF_WEEK))

    /**
     * @param timeInMillis mettől keres
     * @return a timeInMillis dátumjához képest hány nap múlva van a legközelebbi aktív nap a filterdayek szerint
     */
    fun getFirstDayDistance(timeInMillis: Long): Int = PerformanceTracer.startTrace("AlarmDayFilter.getFirstDayDistance").run trace@{
        // An all-off filter is reported, its trace is stopped, and it returns 0 instead of
        // searching.
        if(isOff()) {
            AnalyticsLogger.reportException(Exception("Kikapcsolt dayfilterhez keresünk következő előfordulást!"), false)
            stop()
            return@trace 0
        }

        val baseCalendarValue = Calendar.getInstance().also { it.timeInMillis = timeInMillis }

        val currentDay = baseCalendarValue.get(Calendar.DAY_OF_WEEK)

        val activeDayOfWeeks = getActiveDayOfWeeks()

        when {
            activeDayOfWeeks.contains(currentDay) -> 0
            // Sunday (1) is never greater than the current day, so the first match is the nearest
            // later day. Example: Tuesday (3) with Thursday (5) and Saturday (7) active gives 5 -
            // 3 = 2.
            activeDayOfWeeks.filter { day -> day > currentDay }.firstOrNull() != null -> activeDayOfWeeks.filter { day -> day > currentDay }.firstOrNull()!! - currentDay
            // Wraps into the next week to the earliest active day. Example: Friday (6) with only
            // Monday (2) active gives 2 - 6 + 7 = 3.
            activeDayOfWeeks.filter { day -> day < currentDay }.minOrNull() != null -> activeDayOfWeeks.filter { day -> day < currentDay }.minOrNull()!! - currentDay + 7
            else -> {
                // Once isOff has returned false, some day is active and one branch above matches,
                // so this branch is only a guard.
                AnalyticsLogger.reportException(Exception("Not found first day distance..."), false)
                0
            }
        }.let {
            // Stops the trace on every path that gets past the isOff check, then passes the
            // distance through.
            stop()
            it
        }
    }

    /**
     * Adding via DAY_OF_MONTH lets Calendar roll over month and year ends.
     */
    fun getNextActiveDayStart(todayInMillis: Long): Long = Pair(0, 0).toCalendar(todayInMillis).also { dayCalendar -> dayCalendar.add(Calendar.DAY_OF_MONTH, getFirstDayDistance(todayInMillis)) }.timeInMillis

    /**
     * The seven-item list is never empty, so the result is true exactly when no day is enabled.
     */
    fun isOff(): Boolean = listOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
            .takeIf(List<Boolean>::isNotEmpty)
            ?.none { b -> b }
        ?: true

    /**
     * day must be a Calendar constant; any other value returns an unchanged copy.
     */
    fun copyWithChange(day: Int, state: Boolean): AlarmDayFilter =
        copy(
          monday = if(day == Calendar.MONDAY) state else monday,
          tuesday = if(day == Calendar.TUESDAY) state else tuesday,
          wednesday = if(day == Calendar.WEDNESDAY) state else wednesday,
          thursday = if(day == Calendar.THURSDAY) state else thursday,
          friday = if(day == Calendar.FRIDAY) state else friday,
          saturday = if(day == Calendar.SATURDAY) state else saturday,
          sunday = if(day == Calendar.SUNDAY) state else sunday
        )
}
