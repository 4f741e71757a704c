/*
 * Encodes the answer buttons of an instant alert to and from stored text, and ties each button
 * option to the history event that its dismissal writes. text and textForced look up an answer by
 * that event or by its option.
 */
package alarm

import alarmhistory.coroutines.HistoryEvent

/**
 * One answer button of an alert (instant alarm), stored in [Alarm.answers] as "<option key>:<text>".
 */
data class AlertAnswer(val option: AlertOption, val text: String) {

    /**
     * @property event the history event written when a member dismisses with this answer.
     */
    enum class AlertOption(val key: String, val event: HistoryEvent) {
        OPT_1("1", HistoryEvent.DISMISSED_INSTANT_DEFAULT),
        OPT_2("2", HistoryEvent.DISMISSED_INSTANT_ALT_1);

        companion object {
            /**
             * Null for an unknown key. fromDbString then falls back to OPT_1.
             */
            fun byKey(key: String) = values().firstOrNull { it.key == key }
        }
    }

    /**
     * Example: OPT_2 with the text "Later: maybe" gives "2:Later: maybe".
     */
    fun toDbString() = "${option.key}$DELIMITER$text"

    companion object {
        const val DELIMITER = ":"

        /** The text may contain the delimiter; an unknown option key counts as the first option. */
        @JvmStatic
        fun fromDbString(value: String): AlertAnswer {
            val key = value.substringBefore(DELIMITER)
            // Only the first delimiter splits, so "2:Later: maybe" reads back as OPT_2 with
            // "Later: maybe". When there is no delimiter, both the key and the text are the whole
            // value.
            val text = value.substringAfter(DELIMITER, value)
            return AlertAnswer(AlertOption.byKey(key) ?: AlertOption.OPT_1, text)
        }

        /** The text of the answer given by [event], or null when the event is no answer or the alert has none. */
        @JvmStatic
        fun text(answers: List<AlertAnswer>?, event: HistoryEvent): String? =
            answers?.firstOrNull { it.option.event == event }?.text

        /** The text of [option]; empty when the alert has no such answer. */
        @JvmStatic
        fun textForced(answers: List<AlertAnswer>?, option: AlertOption): String =
            answers?.firstOrNull { it.option == option }?.text ?: ""
    }
}
