/*
 * Builds a diagnostic JSON export of the local Room database and wraps the startup check in
 * logging. checkAtStart logs analytics and Crashlytics markers around checkAtStartCoroutine, which
 * runs through Mutex.mutex under the key "checkAtStart". getDatabaseDumpJson reads every section
 * in one transaction, serializes each value with toJsonString, rewrites 13-digit timestamps with
 * maskTimestamps, then logs and returns the joined text.
 */
package app.bralatra.engine

import app.bralatra.data.room.RoomDB
import firebase.AnalyticsLogger
import firebase.Authentication
import app.bralatra.navigation.NavigationHelper
import com.google.firebase.perf.metrics.AddTrace
import java.util.Date
import tags.AlertTags

object DatabaseConsistencyChecker {

    /**
     * checkAtStart performs consistency checks for database consistency. The check is performed anytime the app starts.
     */
    @AddTrace(name = "DBCC.checkAtStart")
    suspend fun checkAtStart() {
        AnalyticsLogger.logEventWithValue("wta_dbcc_checkAtStart", null)

        AnalyticsLogger.logToCrashlytics("Start DBCC.checkAtStart...")
        // How an already held "checkAtStart" lock is treated is decided inside Mutex.mutex, which
        // receives ignoreAlreadyLocked = true.
        Mutex.mutex("checkAtStart", ignoreAlreadyLocked = true, block = {
            checkAtStartCoroutine()
        })
        AnalyticsLogger.logToCrashlytics("...DBCC stopped.")
    }

    /**
     * getDatabaseDumpJson dumps the complete database content as a json string.
     */
    @AddTrace(name = "DBCC.getDatabaseDumpJson")
    suspend fun getDatabaseDumpJson(): String {
        AnalyticsLogger.logEventName("wta_dbcc_dbdump")
        AnalyticsLogger.logMessage("Creating database dump.")

        var jsonDump = ""
        // The block's receiver is the database; db names it so all DAO reads below share this one
        // transaction.
        RoomDB.runInTransactionSafe(AlertTags("DBCC.getDatabaseDumpJson")) { val db = this
            val deviceuserList = mutableListOf<Pair<String, Any?>>()
            // The name falls back to NavigationHelper.defaultUserName when the profile is missing
            // or its name is blank.
            deviceuserList.addAll(
                listOf(
                    "name" to (db.profileDao().getProfile(Authentication.deviceUser)?.name.takeUnless { it.isNullOrBlank() }
                        ?: NavigationHelper.defaultUserName),
                    "configData" to PreferenceHelper.getConfigData(),
                    "dataRestoringState" to PreferenceHelper.getDataRestoringState(),
                    "getSyncingMessage" to PreferenceHelper.getSyncingMessage()
                )
            )
            val deviceuser = maskTimestamps(deviceuserList.toJsonString())

            val alarms = db.alarmDao().getAlarms().map { maskTimestamps(it.toJsonString()) }
            val settings = db.alarmSettingsDao().getAll().map { maskTimestamps(it.toJsonString()) }
            val memberships = db.membershipDao().getMemberships().map { maskTimestamps(it.toJsonString()) }
            // Avatars are left out of the dump
            val profiles = db.profileDao().getAll().map { maskTimestamps(it.copy(avatar = null).toJsonString()) }
            val schalarms = db.scheduledAlarmDao().getAll().map { maskTimestamps(it.toJsonString()) }

            // History is summarized; missing values are written as "0"
            val history = listOf(
                db.alarmHistoryDao().getSize(),
                db.alarmHistoryDao().getLastServertime()?.toDate(),
                db.alarmHistoryDao().getFirstDbkey()
            ).map { maskTimestamps(it?.toJsonString() ?: "0") }

            // Each list is embedded through Kotlin's List.toString, so two serialized alarms
            // appear as [{...}, {...}] with a comma and space between them.
            jsonDump = "{\"deviceuser\":" + deviceuser + ",\"alarms\":" + alarms + ",\"settings\":" + settings +
                ",\"memberships\":" + memberships + ",\"profiles\":" + profiles + ",\"schalarms\":" + schalarms +
                ",\"history\":" + history + "}"
        }

        AnalyticsLogger.logMessage(jsonDump)
        return jsonDump
    }

    // Rewrites 13-digit millisecond timestamps in the JSON text
    private fun maskTimestamps(s: String): String {
        var t = s
        // A quoted value such as "1234567890123" keeps its closing quote; only the digits become
        // Date.toString() text.
        t = t.replace("\"[0-9]{13}".toRegex()) { "\"" + Date(it.value.substring(1).toLong()) }
        // An unquoted value such as :1234567890123 gets quotes around the Date text, so it stays a
        // JSON string.
        t = t.replace(":[0-9]{13}".toRegex()) { ":\"" + Date(it.value.substring(1).toLong()) + "\"" }
        return t
    }

    /**
     * Every dumped value, including the device-user pairs, goes through the repository's toJson.
     */
    private fun Any.toJsonString() = NavigationHelper.repository.toJson(this)
}
