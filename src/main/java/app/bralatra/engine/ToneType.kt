/*
 * A plain enum; callers tell the three slots apart only by these constants.
 */
package app.bralatra.engine

/**
 * The three tone slots of an alarm's personal settings: the ringtone, the rescue tone and the
 * instruction tone (the same names as the setting fields RINGTONE, RESCUETONE, INSTTONE).
 */
enum class ToneType {
    RINGTONE,
    RESCUETONE,
    INSTTONE
}
