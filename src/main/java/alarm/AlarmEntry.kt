/*
 * Maps the stored key of a contributor's response to fixed flags: whether the device rings,
 * whether an answer is pending, and the badge state. parse turns a stored key back into an entry,
 * and isMember is derived from that entry.
 */
package alarm

import app.bralatra.badge.ResponseState

/**
 * A contributor's response to an alarm, stored in [Alarm.responses] as
 * "<millis>:<key>:<version>" (see [AlarmContributorResponse]).
 *
 * @property key the stored form; never change a key, stored responses are parsed by it.
 * @property isAlarmer the contributor's device rings for the alarm.
 * @property pending no answer from the contributor yet.
 * @property state what the contributor's response badge shows.
 */
enum class AlarmEntry(val key: String, val isAlarmer: Boolean, val pending: Boolean, val state: ResponseState) {
    /**
     * parse falls back to this entry for any unrecognised key, so an unreadable response shows the
     * UNKNOWN badge and does not count as membership.
     */
    UNKNOWN("0", false, false, ResponseState.UNKNOWN),
    PENDING("1", false, true, ResponseState.RESP_PENDING),
    SCHEDULED_ALARM("2", true, false, ResponseState.RESP_ALARM),
    SCHEDULED_RESCUE("3", false, false, ResponseState.RESP_RESCUE),
    /**
     * Only this entry and SCHEDULED_ALARM make the device ring. A rescue on its own does not.
     */
    SCHEDULED_RESCUEANDALARM("4", true, false, ResponseState.RESP_RESCUEANDALARM),
    SCHEDULED_SENTINEL("5", false, false, ResponseState.RESP_SENTINEL),
    DISABLED_MANUAL("6", false, false, ResponseState.RESP_DISABLED_MANUAL),
    DISABLED_AUTO("7", false, false, ResponseState.RESP_DISABLED_AUTO);

    /**
     * The contributor has answered the alarm (any scheduled or disabled entry); no stored answer
     * (PENDING) or an unreadable one (UNKNOWN) is not membership.
     */
    val isMember: Boolean get() = this != UNKNOWN && this != PENDING

    /**
     * Example: parse("4") gives SCHEDULED_RESCUEANDALARM, whose device rings. parse("9") and
     * parse("") both give UNKNOWN.
     */
    companion object {
        /** An unknown key gives [UNKNOWN]. */
        @JvmStatic
        fun parse(key: String): AlarmEntry = values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
