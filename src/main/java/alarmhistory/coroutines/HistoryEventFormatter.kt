package alarmhistory.coroutines

import androidx.activity.AppUtils
import alarmhistory.coroutines.HistoryEvent

/**
 * Formats a triple as "AppUtils.prefix3(puid):event(code)" for log text.
 */
object HistoryEventFormatter : (Triple<String, HistoryEvent, Long>) -> CharSequence {
    override fun invoke(it: Triple<String, HistoryEvent, Long>): CharSequence =
        "${AppUtils.prefix3(it.first)}:${it.second}(${it.second.code})"
}
