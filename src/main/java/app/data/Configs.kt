/*
 * Holds a flat set of typed settings, each with a default value, so a complete configuration
 * exists even when no values are supplied.
 */
package app.data

/**
 * Since every parameter has a default, Configs() needs no arguments, and copy can replace single
 * fields while keeping the rest.
 */
data class Configs(
    val alarmSizeForBuffer: Int = 10,
    val appReviewMinimumDays: Int = 7,
    val avatarDimension: Int = 300,
    val checkHistory: Boolean = true,
    val clickInterval: Int = 1000,
    val historyPageSizeClient: Int = 10,
    val historyPageSizeServer: Int = 6,
    val instantRestart: Int = 15,
    val instantTimeout: Int = 60,
    val justOneDeviceSysMsg: Boolean = true,
    val mutexLongLimit: Int = 200,
    val requestTimeoutSecCommon: Int = 30,
    val requestTimeoutSecForAuth: Int = 30,
    val serviceDisruption: Boolean = false,
    val spotifyEmails: String = "...",
    val versionBlocked: Int = 0,
    val versionForced: Int = 0,
    val versionManual: Int = 1,
    val versionWarned: Int = 0
)
