package app.bralatra.badge

/**
 * What a response badge shows: a member's answer state (uploading, obsolete), or the kind of a
 * history event (ring, rescue ring, preview, info).
 */
enum class ResponseState {
    UNKNOWN,
    INFO,
    RESP_UPLOADING,
    RESP_OBSOLETE,
    HIST_RING,
    HIST_RING_RESCUE,
    HIST_PREVIEW
}
