/*
 * Builds a key by joining an alarm's idPreview, time and date filter's to value with colons.
 */
package app.bralatra.engine

import alarm.Alarm
import alarm.AlarmDateFilter

object AlarmKeyFormatter : (Alarm) -> String {
    override fun invoke(alarm: Alarm): String {
        return alarm.idPreview() + ":" + alarm.time + ":" + AlarmDateFilter.dateFilter(alarm).to
    }
}
