package alarmhistory.coroutines

import androidx.activity.r_2
import model.HistoryEvent

/**
 * Formats a triple as "r_2.A(puid):event(code)" for log text.
 */
object HistoryEventFormatter : (Triple<String, HistoryEvent, Long>) -> CharSequence {
    override fun invoke(it: Triple<String, HistoryEvent, Long>): CharSequence =
        "${r_2.A(it.first)}:${it.second}(${it.second.code})"
}
