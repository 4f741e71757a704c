/*
 * Holds one alarm occurrence as stored in Firestore: alarm id, time, title, participant ids,
 * per-contributor lists of "<epoch ms>:<event value>" strings, cached display names and answers.
 * The companion builds these strings with getHistoryValue and parses them with convertHistoryList.
 * toContributorHistory turns the raw map into ContributorHistory objects with resolved names, and
 * the readable helpers format them for logs. historyUpdateMap turns the same map into dotted field
 * paths for partial updates. servertime is set by the server on write, and nofs is excluded from
 * the stored fields.
 */
package alarmhistory.coroutines

import alarm.AlertAnswer
import androidx.activity.AppUtils
import app.bralatra.datetime.DateFormatter
import db.PerformanceTracer
import app.bralatra.infrastructure.WTApplication
import firebase.Authentication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp
import alarmhistory.coroutines.HistoryEvent
import app.bralatra.data.NofsAware
import profile.ProfileRepository
import java.util.Date

/**
 * Every parameter has a default, so Kotlin generates the no-argument constructor that Firestore
 * deserialization needs. The history and dldnames maps are keyed by contributor id.
 */
data class AlarmHistory(
    val alarmid: String = "",
    val occurred: Long = 0L,
    val title: String = "",
    val puids: List<String> = emptyList(),
    val history: Map<String, List<String>>? = null,
    val dldnames: Map<String, String>? = null,
    val answers: List<String>? = null,
    @ServerTimestamp override val servertime: Timestamp? = null,
    @get:Exclude override var nofs: Boolean? = null
) : NofsAware {

    object HistoryKeys {
        const val ALARMID = "alarmid"
        const val OCCURRED = "occurred"
        const val TITLE = "title"
        const val ANSWERS = "answers"
        const val PUIDS = "puids"
        const val SERVERTIME = "servertime"
        /**
         * Returns a dotted path such as "history.abc", so an update changes only that
         * contributor's list inside the map.
         */
        fun historyOfContributor(duid: String) = "history.$duid"
    }

    data class ContributorHistory(
        val puid: String,
        val name: String,
        val history: List<Pair<Long, HistoryEvent>>,
    ) {
        companion object {
            fun toReadable(list: List<ContributorHistory>): String {
                return list.joinToString(" | ") { h ->
                    h.toReadableString()
                }
            }

            fun toReadableString(list: List<Pair<Long, HistoryEvent>>): String {
                // Entries are sorted by timestamp before they are formatted, so the output order
                // does not depend on the stored order.
                return list.sortedBy { it.first }.joinToString(" ") {
                    "[${
                        (DateFormatter.dottedDateTimeFormat.get() as java.text.SimpleDateFormat).format(Date(it.first))
                    }:${
                        it.second.name
                    }]"
                }
            }
        }

        fun toReadableString(): String {
            val t = this
            return buildString {
                append('[')
                append(AppUtils.prefix3(t.puid))
                append(']')
                append(t.name)
                append('=')
                append('{')
                append(toReadableString(t.history))
                append('}')
            }
        }
    }

    /**
     * Converts each contributor's "<timestamp>:<event>" history entries; [deviceOnly] keeps only the device user.
     */
    suspend fun toContributorHistory(deviceOnly: Boolean = false): List<ContributorHistory> {
        // When deviceOnly is false, every key passes the filter. A contributor's name comes from
        // the cached dldnames first and falls back to a profile lookup only when no name is
        // cached.
        return PerformanceTracer.traceFunction("AlarmHistory.toContributorHistory") {
            (history.orEmpty()).filterKeys { if (deviceOnly) it == Authentication.deviceUser else true }
                .map {
                    val list = it.value
                    val history = convertHistoryList(list)
                    val name = dldnames?.get(it.key) ?: ProfileRepository.getProfileName(it.key)

                    ContributorHistory(it.key, name, history)
                }
        }
    }

    /**
     * Returns null when history is null. Otherwise each contributor's list is keyed by its dotted
     * path, so a Firestore update writes those lists and leaves the other contributors' entries
     * untouched.
     */
    fun historyUpdateMap(): Map<String, Any>? =
        history?.map { (duid, value) -> HistoryKeys.historyOfContributor(duid) to value }?.toMap()

    fun answerObjs() = answers?.map { AlertAnswer.fromDbString(it) }

    /**
     * Joins the occurrence time and the alarm id, e.g. occurred 1000 and alarmid "abc" give
     * "1000-abc".
     */
    fun dbkey() = "$occurred-$alarmid"

    companion object {

        const val EVENT_TIME_DELIMITER = ":"

        fun HistoryEvent.getHistoryValue(time: Long): String {
            return (Date(time) to this).getHistoryValue()
        }

        fun Pair<Date, HistoryEvent>.getHistoryValue(): String {
            val date = first
            val event = second
            // Writes the epoch milliseconds, then the delimiter, then the event value;
            // convertHistoryList splits this format back apart.
            return "${date.time}$EVENT_TIME_DELIMITER${event.value}"
        }

        /**
         * The device user is the only participant in a new record, and its history starts as null.
         */
        fun createNew(
            alarmId: String,
            alarmTitle: String,
            occurred: Long,
            answers: List<String>?
        ): AlarmHistory = AlarmHistory(
            alarmid = alarmId,
            occurred = occurred,
            title = alarmTitle,
            puids = listOf(Authentication.deviceUser),
            answers = answers
        )

        fun convertHistoryList(entries: List<String>): List<Pair<Long, HistoryEvent>> {
            return entries.mapNotNull {
                runCatching {
                    // Only the first two parts are read. Any exception in this block, such as a
                    // missing delimiter or a non-numeric time, is logged, and that entry is
                    // dropped instead of failing the whole list.
                    val vals = it.split(EVENT_TIME_DELIMITER)
                    val time = vals[0].toLong()
                    val eventVal = vals[1]
                    time to HistoryEvent.fromString(eventVal)
                }.onFailure { x ->
                    WTApplication.errors.logError(x, "convertHistoryList", false)
                }.getOrNull()
            }
        }
    }
}
