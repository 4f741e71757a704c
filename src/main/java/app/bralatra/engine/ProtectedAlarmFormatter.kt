/*
 * Formats a scheduled alarm as its string form, adding [PROTECTED] when its scheduledalarmid
 * matches one in the given list.
 */
package app.bralatra.engine

import app.bralatra.scheduledalarm.ScheduledAlarm

class ProtectedAlarmFormatter(private val alarms: List<ScheduledAlarm>) : (ScheduledAlarm) -> String {
    override fun invoke(alarm: ScheduledAlarm): String {
        val isProtectedText = if (alarm.isProtected(alarms)) " [PROTECTED]" else ""
        return "$alarm $isProtectedText"
    }
}
