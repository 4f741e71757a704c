package app.bralatra.engine

import app.bralatra.scheduledalarm.ScheduledAlarm

class ScheduleDiffFormatter(private val alarms: List<ScheduledAlarm>) : (ScheduledAlarm) -> String {
    override fun invoke(alarm: ScheduledAlarm): String {
        val isProtectedText = if (alarm.isProtected(alarms)) " [PROTECTED]" else ""
        val diffs = alarm.schedMsDiffs()
        // Millisecond diffs are shown as seconds, e.g. 1500 becomes original:1.5sec.
        val diffsText = "original:${diffs.first / 1000.0}sec" + "|current:${diffs.second / 1000.0}sec"
        return "($diffsText) $alarm $isProtectedText"
    }
}
