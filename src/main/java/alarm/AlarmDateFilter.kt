/*
 * Converts an alarm's ring date range between its stored text and a pair of optional millis, and
 * builds the range of a new instant alert. Reading is lenient: any part that is not a number
 * becomes an open side.
 */
package alarm

import app.bralatra.connection.RemoteConfig

/**
 * The date range an alarm may ring in, stored in [Alarm.filterdate] as "<from>,<to>" (millis, an
 * empty part for an open side; "" for no range at all).
 */
data class AlarmDateFilter(val from: Long? = null, val to: Long? = null) {

    /**
     * Example: from 1000 and to null give "1000,". Both null give "", so a blank stored value
     * reads back as AlarmDateFilter().
     */
    fun toFilterDateValue(): String =
        if (from == null && to == null) "" else "${from ?: ""}$DELIMITER${to ?: ""}"

    /** The end of the range, [Long.MAX_VALUE] when it is open. */
    fun toOrMax(): Long = to ?: Long.MAX_VALUE

    /** A short log form: "from-to" with "*" for an open side. */
    fun calcResultShort(): String = "${from ?: "*"}-${to ?: "*"}"

    companion object {
        const val DELIMITER = ","

        /** The range stored on [alarm]; unreadable parts count as open. */
        @JvmStatic
        fun dateFilter(alarm: Alarm): AlarmDateFilter = fromFilterDateValue(alarm.filterdate)

        @JvmStatic
        fun fromFilterDateValue(value: String?): AlarmDateFilter {
            if (value.isNullOrBlank()) return AlarmDateFilter()
            val parts = value.split(DELIMITER)
            // Example: "1000," splits to ["1000", ""], giving from 1000 and to null. Parts after
            // the second are ignored.
            return AlarmDateFilter(parts.getOrNull(0)?.toLongOrNull(), parts.getOrNull(1)?.toLongOrNull())
        }

        /** The range of an instant alert sent now: it ends after the configured timeout. */
        fun createNextInstantStop(
            now: Long = System.currentTimeMillis(),
            timeoutSeconds: Int = RemoteConfig.getConfig().instantTimeout
        ): AlarmDateFilter = AlarmDateFilter(null, now + timeoutSeconds * 1000L)
    }
}
