/*
 * Describes a daily repeat rule: it finds the next run at the same time of day as a given
 * timestamp, moving one day on when needed, and gives its display text, stored value and type.
 */
package alarm

import alarm.RepeatRule.RepeatType
import androidx.activity.resString
import app.bralatra.data.addDays
import app.bralatra.data.toCalendar
import app.bralatra.data.toTimeOfDay
import app.bralatra.lite.R
import kotlin.math.max

data class RepeatDaily(val everyDay: Int) : RepeatRule {

    override fun calculateNextTime(fromMs: Long, minTimestamp: Long): Long {
        val timeOfDay = fromMs.toTimeOfDay()
        // Building the candidate on the later of the two timestamps keeps it from falling on a
        // date before minTimestamp.
        val startDate = max(fromMs, minTimestamp)
        val futureCalendar = timeOfDay.toCalendar(startDate)
        return futureCalendar.timeInMillis.let { candidate ->
            if (candidate < minTimestamp) {
                candidate.addDays(1)
            } else {
                candidate
            }
        }
    }

    override fun canCalculateNextTime(): Boolean = true

    override fun textToUI(): String {
        return resString(R.string.common_daily)
    }

    override fun toRepeatValue(): String {
        return everyDay.toString()
    }

    override fun type(): RepeatType {
        return RepeatType.DAILY
    }

    companion object {

        fun fromValue(value: String?): RepeatDaily {
            // A missing or non-numeric stored value falls back to 1.
            val everyDay = value?.toIntOrNull() ?: 1
            return RepeatDaily(everyDay)
        }
    }
}
