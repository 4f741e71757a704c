/*
 * Lists the events of an alarm occurrence, each with a stored code, a kind (start, end or other)
 * and whether the contributor's own action caused it. Derived properties map each event to a badge
 * state and to flags such as hidden, reportable and snoozed. fromString reads a stored value back.
 * Several members are aliases of kind and byMe under other names, so all the start, end and
 * dismissed tests rest on those two fields.
 */
package alarmhistory.coroutines

import app.bralatra.badge.ResponseState

/**
 * An event in a contributor's history of one alarm occurrence, stored in [AlarmHistory.history]
 * as "<millis>:<value>".
 *
 * @property code the stored code; never change a code, stored history is parsed by it.
 * @property kind 1: the occurrence started for the contributor (received, queued), 2: it ended,
 * 0: any other information.
 * @property byMe the contributor ended it by an own action.
 */
enum class HistoryEvent(val code: Int, val kind: Int, val byMe: Boolean) {
    /**
     * Codes are unique but are not in declaration order; for example, 11 and 12 come after 19.
     * fromString looks events up by code, not by position.
     */
    UNKNOWN(0, 0, false),

    QUEUED_ALARM(1, 1, false),
    QUEUED_RESCUE(2, 1, false),
    QUEUED_INSTANT(3, 1, false),

    STOP(10, 2, true),
    DISMISSED_ALARM(15, 2, true),
    DISMISSED_ALARM_NFC(16, 2, true),
    DISMISSED_ALARM_PREVIEW(17, 2, true),
    /**
     * Snoozes have kind 0, not an ending kind. That is why they never count as dismissed, and
     * status handles them before its kind test.
     */
    ALARM_SNOOZED_MANUAL(18, 0, true),
    ALARM_SNOOZED_AUTO(19, 0, false),
    RESCUE_DISMISSED_MANUAL(35, 2, true),
    DISMISSED_NOTIFICATION(11, 2, true),
    MISSED(12, 2, false),
    RESCUE_MISSED(13, 2, false),
    JOIN_SENTINEL(14, 0, false),

    SKIPPED_DELETED_ALARM(20, 2, false),
    SKIPPED_DELETED_INSTANT(21, 2, false),
    RESCUE_SKIPPED_DELETED(22, 2, false),
    SKIPPED_TURNEDOFF_ALARM(23, 2, false),
    SKIPPED_TURNEDOFF_RESCUE(24, 2, false),

    RESCUE_PREVIEW(30, 0, false),
    RESCUE_TRIGGERED(31, 0, false),
    RESCUE_DISMISSED_NODATA(32, 2, false),
    RESCUE_DISMISSED_EMPTY(33, 2, false),
    RESCUE_DISMISSED_AUTO(34, 2, false),

    INSTANT_CREATE(40, 0, true),
    INSTANT_INVITE(41, 0, false),
    INSTANT_RECEIVE(42, 1, false),
    INSTANT_UPDATE(43, 0, false),
    INSTANT_DENIED(44, 2, true),
    INSTANT_RESTART(45, 0, true),
    INSTANT_MISSED(46, 2, false),
    INSTANT_TIMEOUT(47, 2, false),
    INSTANT_STOPPED_MANUAL(48, 2, true),
    INSTANT_STOPPED_AUTO_TIMEOUT(49, 2, false),
    /** Dismissed with the first answer of an alert (or with the only button). */
    DISMISSED_INSTANT_DEFAULT(50, 2, true),
    /** Dismissed with the second answer of a split alert. */
    DISMISSED_INSTANT_ALT_1(51, 2, true);

    /** The stored form after the time and the delimiter. */
    val value: String get() = code.toString()

    /** What the event's badge shows in a member's history. */
    val status: ResponseState
        get() = when (this) {
            UNKNOWN -> ResponseState.UNKNOWN
            QUEUED_ALARM, QUEUED_INSTANT, INSTANT_RECEIVE -> ResponseState.HIST_RING
            QUEUED_RESCUE, RESCUE_TRIGGERED -> ResponseState.HIST_RING_RESCUE
            RESCUE_PREVIEW -> ResponseState.HIST_PREVIEW
            ALARM_SNOOZED_MANUAL, ALARM_SNOOZED_AUTO -> ResponseState.HIST_SNOOZED
            else -> when {
                isDismissed() -> ResponseState.HIST_DISMISSED
                kind == 2 -> ResponseState.HIST_MISSED
                else -> ResponseState.INFO
            }
        }

    /**
     * Endings that should not happen in normal use (no readable event, a rescue dismissed without
     * its data): consuming with them is reported.
     */
    val reportable: Boolean get() = this == UNKNOWN || this == RESCUE_DISMISSED_NODATA || this == RESCUE_DISMISSED_EMPTY

    /** Bookkeeping events that get no badge in a member's history. */
    val hidden: Boolean get() = this == UNKNOWN || this == JOIN_SENTINEL || this == INSTANT_UPDATE

    /** Same as [kind] (callers read it under these names). */
    val level: Int get() = kind
    val type: Int get() = kind

    /** Same as [byMe]. */
    val done: Boolean get() = byMe

    /** Ended by a snooze: the occurrence rings again later. */
    val snoozed: Boolean get() = this == ALARM_SNOOZED_MANUAL || this == ALARM_SNOOZED_AUTO

    /**
     * True for an ending the contributor caused. isDismissal is the same test.
     */
    fun isDismissed() = kind == 2 && byMe
    fun isDismissal() = isDismissed()

    /**
     * isAnswer is the same test as isStartEvent, and isEnd is the same as isEndEvent.
     */
    fun isStartEvent() = kind == 1
    fun isEndEvent() = kind == 2
    fun isAnswer() = isStartEvent()
    fun isEnd() = isEndEvent()

    /**
     * Example: "16" gives DISMISSED_ALARM_NFC by code and "MISSED" gives MISSED by name. "99"
     * matches no code and no name, so it gives UNKNOWN.
     */
    companion object {
        /** Parses a stored value (the code, or an enum name); anything else gives [UNKNOWN]. */
        @JvmStatic
        fun fromString(value: String): HistoryEvent =
            value.toIntOrNull()?.let { code -> values().firstOrNull { it.code == code } }
                ?: values().firstOrNull { it.name == value }
                ?: UNKNOWN
    }
}
