/*
 * Formats scheduled alarms for display, prefixing their original and current schedule differences
 * in seconds and adding [PROTECTED] when the alarm's scheduledalarmid appears in the supplied
 * list; isProtected is also used by ProtectedAlarmFormatter.
 */
package app.bralatra.engine

import app.bralatra.scheduledalarm.ScheduledAlarm

/**
 * True when the list holds this very schedule (the same scheduledalarmid).
 */
internal fun ScheduledAlarm.isProtected(protectedAlarms: List<ScheduledAlarm>): Boolean =
    protectedAlarms.any { it.scheduledalarmid == scheduledalarmid }

class ScheduleDiffFormatter(private val alarms: List<ScheduledAlarm>) : (ScheduledAlarm) -> String {
    override fun invoke(alarm: ScheduledAlarm): String {
        val isProtectedText = if (alarm.isProtected(alarms)) " [PROTECTED]" else ""
        val diffs = alarm.schedMsDiffs()
        // Millisecond diffs print as seconds, so 1500 becomes 1.5sec.
        val diffsText = "original:${diffs.first / 1000.0}sec" + "|current:${diffs.second / 1000.0}sec"
        return "($diffsText) $alarm $isProtectedText"
    }
}
