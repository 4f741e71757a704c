/*
 * Enumerates the states shared by response badges (the RESP_ entries) and history badges (the
 * HIST_ entries). UNKNOWN is used by both kinds, and INFO by history events.
 */
package app.bralatra.badge

/**
 * What a response badge shows: a member's answer to an alarm (pending, the kind of ring it
 * scheduled, disabled, or the uploading/obsolete states of the own answer), or the kind of a
 * history event (ring, rescue ring, preview, info).
 */
enum class ResponseState {
    UNKNOWN,
    INFO,
    RESP_PENDING,
    RESP_ALARM,
    RESP_RESCUE,
    RESP_RESCUEANDALARM,
    RESP_SENTINEL,
    RESP_DISABLED_MANUAL,
    RESP_DISABLED_AUTO,
    RESP_UPLOADING,
    RESP_OBSOLETE,
    HIST_RING,
    HIST_RING_RESCUE,
    HIST_PREVIEW,
    /** How a history event ended for a member (see HistoryEvent.status). */
    HIST_DISMISSED,
    HIST_MISSED,
    HIST_SNOOZED
}
