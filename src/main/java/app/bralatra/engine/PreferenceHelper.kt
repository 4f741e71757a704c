/*
 * Stores app state as typed keys in an encrypted SharedPreferences file through the nested
 * EncryptedPrefs, whose put, get, putObject, getObject and remove are the only path to storage.
 * Most setters write one key, and some also mirror it to an analytics user property; getters
 * choose their fallback per key. Pending syncing messages are kept as one JSON object that add and
 * remove rewrite under syncLock, and unique ids are created once under lock. A one-shot useCommit
 * flag lets a caller make the next write synchronous.
 */
package app.bralatra.engine

import android.content.SharedPreferences
import android.text.format.DateFormat
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.NavigationHelper
import app.data.AppConfigs
import app.messaging.MessageStore
import app.restoration.DataRestoringState
import db.PerformanceTracer
import firebase.AnalyticsLogger
import ids.generateId
import java.util.Calendar

/**
 * Singleton over an encrypted SharedPreferences file. Each getter passes a default, and the
 * default's runtime type chooses which typed accessor EncryptedPrefs.get uses.
 */
object PreferenceHelper {
    /**
     * Guards only id creation in getOrCreateUniqueId.
     */
    private val lock = Any()
    /**
     * Guards the read-modify-write of the "syncingMessages" JSON in add, remove and
     * getSyncingMessage.
     */
    private val syncLock = Any()

    // is24h and firstDay keep the values read when this object is first used, and nothing in this
    // object refreshes them after a later write: the writer sets them again. If "is24h" was never
    // written, this reads the system 24-hour setting, so the app context must already be
    // available when this object loads.
    @JvmField var is24h: Boolean = is24h()!!
    /**
     * The !! calls here and on is24h do not throw, since get always returns either the stored
     * value or its non-null default.
     */
    @JvmField var firstDay: Int = firstDay()!!

    /**
     * Read-modify-write of the "syncingMessages" JSON, done under syncLock so that concurrent add
     * and remove calls cannot overwrite each other. A null argument is skipped. A missing or
     * unreadable value starts from two empty lists. There is no duplicate check, so adding the
     * same message twice stores it twice.
     */
    fun addSyncingMessage(message: MessageStore.AlarmMessage?, membershipMessage: MessageStore.MembershipMessage?) {
        val trace = PerformanceTracer.startTrace("Pref.addSyncingMessage")
        try {
            synchronized(syncLock) {
                // Starting from two empty ArrayLists means the very first add creates the stored
                // object.
                val messages = getSyncingMessages() ?: MessageStore(ArrayList(), ArrayList())
                if (message != null) {
                    // Adding an element to a list builds a new list, so the object always holds
                    // fresh lists before it is written back.
                    messages.alarms = messages.alarms + message
                }
                if (membershipMessage != null) {
                    messages.memberships = messages.memberships + membershipMessage
                }
                // The write happens inside syncLock, and apply() updates memory at once, so the
                // next reader under the lock sees this update.
                EncryptedPrefs.putObject("syncingMessages", messages)
            }
        } finally {
            trace.stop()
        }
    }

    /**
     * An empty string stands for no connected e-mail.
     */
    fun getConnectedEmail(): String = EncryptedPrefs.get("connectedEmail", "")

    fun setConnectedEmail(value: String) {
        EncryptedPrefs.put("connectedEmail" to value)
        // Every call sets the connected_email user property too, even when the value is unchanged.
        AnalyticsLogger.setStringProperty("connected_email", value)
    }

    val deviceUser: String
        get() {
            val deviceUser = EncryptedPrefs.get("deviceUser", "")
            // A blank stored value counts as missing, just like an absent key.
            if (deviceUser.isNotBlank()) {
                return deviceUser
            }
            // Only a caller that actually generated the id marks history as downloaded. A caller
            // that lost the race to another thread does not.
            val created = getOrCreateUniqueId("deviceUser", 2)
            if (created.second) {
                // The history flag is set only after the id has been stored, so a newly created
                // device id starts with history marked as downloaded.
                setAllAlarmHistoryDownloaded(true)
            }
            return created.first
        }

    /**
     * setDeviceSyncedIds stores the ids as one "|"-joined string, so an id must not contain "|".
     */
    fun getDeviceSyncedIds(): Set<String> = EncryptedPrefs.get("dSMC", "").split("|").toSet()

    fun setDeviceSyncedIds(value: Set<String>) {
        // A set {"a","b"} is stored as "a|b"; an empty set is stored as "", which
        // getDeviceSyncedIds reads back as a set holding one empty string, not as an empty set.
        EncryptedPrefs.put("dSMC" to value.joinToString("|"))
    }

    /**
     * Double-checked creation. The first read is unlocked and the second is locked. The Boolean in
     * the result is TRUE only for the caller that generated and stored the id. The trace is
     * stopped on every path.
     */
    fun getOrCreateUniqueId(key: String, length: Int): Pair<String, Boolean> {
        val trace = PerformanceTracer.startTrace("Pref.getOrCreateUniqueIdSec")
        // The unlocked first read lets the common case, an id that already exists, return without
        // waiting for lock.
        val current = EncryptedPrefs.get(key, "")
        if (current.isBlank()) {
            val createdId: String
            try {
                synchronized(lock) {
                    // another thread may have stored an id in the meantime
                    val stored = EncryptedPrefs.get(key, "")
                    if (stored.isNotBlank()) {
                        // This non-local return from the inline synchronized block releases lock
                        // and still leaves through the finally.
                        return stored to false
                    }
                    // The id is generated and stored while lock is still held, so two threads
                    // cannot both create one.
                    createdId = generateId(length)
                    EncryptedPrefs.put(key to createdId)
                }
            } finally {
                trace.stop()
            }
            return createdId to true
        }
        // This path serves an id that already exists; the trace is stopped here because the try
        // block was never entered.
        trace.stop()
        return current to false
    }

    /**
     * Parses the format setNotificationTexts writes: entries separated by "|", each entry
     * "key:::text". The piece after the last ":::" is the text and the pieces before it form the
     * key. Entries whose key or text is blank are dropped.
     */
    fun getNotificationTexts(): Map<String, String> =
        EncryptedPrefs.get("sNTANS", "").split("|")
            .map { entry ->
                val parts = entry.split(":::")
                // The pieces before the last are joined with no separator: "a:::b:::c" gives key
                // "ab" and text "c", and an entry without ":::" gets an empty key and is dropped.
                val key = parts.subList(0, parts.size - 1).joinToString("")
                val text = parts.last()
                // Key and text are trimmed before the blank check, so " a :::b" maps "a" to "b";
                // an empty stored string yields an empty map, and a repeated key keeps its last
                // text.
                key.trim() to text.trim()
            }
            .filter { !(it.first.isBlank() || it.second.isBlank()) }
            .toMap()

    /**
     * Each entry is rendered by PairJoiner and the entries are joined with "|". A key or text
     * containing "|" splits into extra entries on read. A ":::" inside a text moves part of that
     * text into the key.
     */
    fun setNotificationTexts(value: Map<String, String>) {
        // An empty map is stored as "", which reads back as an empty map.
        EncryptedPrefs.put("sNTANS" to value.toList().joinToString("|", transform = PairJoiner.INSTANCE))
    }

    fun setAllAlarmHistoryDownloaded(value: Boolean) {
        EncryptedPrefs.put("areAllAlarmHistoryItemDownloadedFromServer" to value)
        AnalyticsLogger.setBooleanProperty("all_history_downloaded", value)
    }

    fun setSpotifyAccessToken(value: String) {
        // Stored only in the encrypted file, with no analytics mirror.
        EncryptedPrefs.put("sAT" to value)
    }

    fun setAnyNofs(value: Boolean) {
        EncryptedPrefs.put("isAnyNofs" to value)
        AnalyticsLogger.setBooleanProperty("is_any_nofs", value)
    }

    fun setAppMessageToken(value: String) {
        EncryptedPrefs.put("appMessageToken" to value)
    }

    fun setFifuFlag(value: Boolean) {
        EncryptedPrefs.put("fIFU" to value)
    }

    fun isFifuFlagSet(): Boolean = EncryptedPrefs.get("fIFU", false)

    fun setHasHistory(value: Boolean) {
        EncryptedPrefs.put("hasHistory" to value)
        AnalyticsLogger.setBooleanProperty("has_history", value)
    }

    fun hasHistory(): Boolean = EncryptedPrefs.get("hasHistory", false)

    fun setLastAuthDayId(value: String) {
        EncryptedPrefs.put("lastAuthDayID" to value)
        AnalyticsLogger.setStringProperty("last_auth_day", value)
    }

    fun setLastAutoSnoozeSec(value: Int) {
        EncryptedPrefs.put("lastAutoSnoozeSec" to value)
    }

    fun setLastRescueSec(value: Int) {
        EncryptedPrefs.put("lastRescueSec" to value)
    }

    fun setLastSnoozeSec(value: Int) {
        EncryptedPrefs.put("lastSnoozeSec" to value)
    }

    fun setOwnConnectCode(value: String) {
        EncryptedPrefs.put("ownConnectCode" to value)
        AnalyticsLogger.setStringProperty("connection_code", value)
    }

    fun setReadStoragePermissionRequestNeeded(value: Boolean?) {
        // Both false and null are stored as false, so a null argument does not clear the key;
        // after any call, getReadStoragePermissionRequestNeeded returns a non-null value.
        EncryptedPrefs.put("readStoragePermissionRequestNeeded" to (value == true))
    }

    fun setRestoreAlarmSettings(value: Boolean) {
        EncryptedPrefs.put("restoreAlarmSettings" to value)
    }

    /**
     * Read through getObject, so a corrupt value is dropped from storage on the first failed read.
     */
    fun getConfigData(): AppConfigs? = EncryptedPrefs.getObject("configData", AppConfigs::class.java)

    fun getDataRestoringState(): DataRestoringState? =
        EncryptedPrefs.getObject("dataRestoringState", DataRestoringState::class.java)

    /**
     * Reads 0 until the key is written.
     */
    val dayCounterForAppReview: Int
        get() = EncryptedPrefs.get("dayCounterForAppReview", 0)

    /**
     * Falls back to 900 s (15 min) when nothing has been stored.
     */
    fun getLastRescueSec(): Int = EncryptedPrefs.get("lastRescueSec", 900)

    /**
     * Falls back to 540 s (9 min) when nothing has been stored.
     */
    fun getLastSnoozeSec(): Int = EncryptedPrefs.get("lastSnoozeSec", 540)

    /**
     * Returns -1 when no night mode has been stored.
     */
    fun getNightMode(): Int = EncryptedPrefs.get("nightMode", -1)

    /**
     * An empty string means no own connect code is stored.
     */
    fun getOwnConnectCode(): String = EncryptedPrefs.get("ownConnectCode", "")

    /**
     * The e-mail last typed on the backup screen, offered there again.
     */
    var lastTypedEmailForBackup: String
        get() = EncryptedPrefs.get("lastTypedEmailForBackup", "")
        set(value) = EncryptedPrefs.put("lastTypedEmailForBackup" to value)

    /**
     * The e-mail last typed on the restore screen, offered there again.
     */
    var lastTypedEmailForRestore: String
        get() = EncryptedPrefs.get("lastTypedEmailForRestore", "")
        set(value) = EncryptedPrefs.put("lastTypedEmailForRestore" to value)

    /**
     * Returns null when the key was never written, so callers can tell "never set" apart from
     * false.
     */
    fun getReadStoragePermissionRequestNeeded(): Boolean? =
        if (EncryptedPrefs.contains("readStoragePermissionRequestNeeded")) {
            // The true default matters only if the key disappears between contains and get.
            EncryptedPrefs.get("readStoragePermissionRequestNeeded", true)
        } else null

    fun getRestoreAlarmSettings(): Boolean = EncryptedPrefs.get("restoreAlarmSettings", false)

    /**
     * The fallback is read from the system setting at each call, so until "is24h" is written this
     * follows the device's current 24-hour setting.
     */
    fun is24h(): Boolean? =
        EncryptedPrefs.get("is24h", DateFormat.is24HourFormat(NavigationHelper.appContext))

    /**
     * The default is the locale's first day of the week from Calendar, e.g. 1 for SUNDAY or 2 for
     * MONDAY.
     */
    fun firstDay(): Int? = EncryptedPrefs.get("firstDay", Calendar.getInstance().firstDayOfWeek)

    /**
     * Every entry whose message id matches is removed, including duplicates. If nothing is
     * stored, nothing is written.
     */
    fun removeSyncingMessage(alarm: MessageStore.AlarmMessage? = null, membership: MessageStore.MembershipMessage? = null) {
        val trace = PerformanceTracer.startTrace("Pref.removeSyncingMessage")
        try {
            synchronized(syncLock) {
                val messages = getSyncingMessages()
                if (messages != null) {
                    // With both arguments null, the stored object is still read and written back
                    // unchanged.
                    if (alarm != null) {
                        messages.alarms = messages.alarms.filterNot(AlarmIdMatcher(alarm))
                    }
                    if (membership != null) {
                        messages.memberships = messages.memberships.filterNot(MembershipIdMatcher(membership))
                    }
                    // Written back inside syncLock, so an add running at the same time waits and
                    // then sees this result.
                    EncryptedPrefs.putObject("syncingMessages", messages)
                }
            }
        } finally {
            trace.stop()
        }
    }

    /**
     * Never returns null. Empty lists stand in when nothing is stored or the stored value is
     * unreadable.
     */
    fun getSyncingMessage(): MessageStore {
        val trace = PerformanceTracer.startTrace("Pref.getSyncingMessage")
        try {
            synchronized(syncLock) {
                // Holding syncLock means this waits for a running add or remove to finish and
                // returns its result.
                return getSyncingMessages() ?: MessageStore(ArrayList(), ArrayList())
            }
        } finally {
            trace.stop()
        }
    }

    /**
     * May return null. Callers that change the result and store it back must hold syncLock, or
     * concurrent updates get lost.
     */
    fun getSyncingMessages(): MessageStore? = EncryptedPrefs.getObject("syncingMessages", MessageStore::class.java)

    /**
     * All reads and writes go through the SharedPreferences that EncryptedPreferencesFactory
     * builds.
     */
    object EncryptedPrefs {
        /**
         * One-shot flag. The next put or remove writes synchronously with commit() and then clears
         * it. Every other write uses apply().
         */
        @JvmField var useCommit = false

        // EncryptedPreferencesFactory.INSTANCE is the initializer of this Lazy, so the file is
        // opened on the first read of .value, not when the object loads; later reads reuse the
        // same instance.
        @JvmField val encryptedPreferences: Lazy<SharedPreferences> = lazy(EncryptedPreferencesFactory.INSTANCE)

        /**
         * Only Boolean, Float, Integer, Long and String values are accepted. Any other value,
         * including null, throws before anything is written, so earlier entries in the same call
         * are lost too.
         */
        fun put(vararg pairs: Pair<String, Any?>) {
            // mapOf keeps the last value for a repeated key, so put("a" to 1, "a" to 2) writes
            // only 2.
            val map = mapOf(*pairs)
            val pref = encryptedPreferences.value
            val trace = PerformanceTracer.startTrace("Pref.setOn")
            val editor = pref.edit().apply {
                map.forEach { (key, value) ->
                    when (value) {
                        is Boolean -> putBoolean(key, value)
                        is Float -> putFloat(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is String -> putString(key, value)
                        else -> {
                            // The trace is stopped before error() throws, and useCommit stays set
                            // because the branch below is never reached.
                            trace.stop()
                            error("Nem menthető típus!")
                        }
                    }
                }
            }
            // commit() blocks until the data is on disk. apply() updates memory at once and writes
            // to disk in the background.
            if (useCommit) {
                editor.commit()
                // Cleared right after use, so a caller must set useCommit again for each write
                // that needs committing.
                useCommit = false
            } else {
                editor.apply()
            }
            trace.stop()
        }

        /**
         * The object is stored as JSON. A null object is stored as "", which getObject reads back
         * as null.
         */
        fun putObject(key: String, obj: Any?) {
            // The stored value is always a String, so getObject can read it back with a String
            // default.
            put(key to (obj?.let { NavigationHelper.repository.toJson(it) } ?: ""))
        }

        /**
         * Also honours and resets useCommit, the same way put does.
         */
        fun remove(vararg keys: String) {
            val editor = encryptedPreferences.value.edit().apply {
                // Removing a key that does not exist changes nothing.
                keys.forEach { remove(it) }
            }
            if (useCommit) {
                editor.commit()
                useCommit = false
            } else {
                editor.apply()
            }
        }

        /**
         * A stored value whose type differs from the default's makes SharedPreferences throw
         * ClassCastException. A default of an unsupported type, or null, is logged and returned
         * unchanged without reading storage.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> get(key: String, default: T): T {
            val pref = encryptedPreferences.value
            val trace = PerformanceTracer.startTrace("Pref.getOn")
            // Each branch matches the default's runtime type: a default of 0 reads with getInt and
            // 0L with getLong, so a key written as a Long must be read with a Long default.
            val result = when (default) {
                is Boolean -> pref.getBoolean(key, default) as T
                is Float -> pref.getFloat(key, default) as T
                is Int -> pref.getInt(key, default) as T
                is Long -> pref.getLong(key, default) as T
                is String -> pref.getString(key, default) as T
                else -> {
                    AnalyticsLogger.logException(Exception("Nem lekérhető preferences típus: $key (default: $default)"), null, false)
                    // This fallback branch reads nothing: get("k", 1.0) with a Double default logs
                    // and returns 1.0.
                    default
                }
            }
            trace.stop()
            return result
        }

        /**
         * Returns null for a missing or empty value. A value that cannot be read is reported and
         * its key is removed by PreferenceKeyRemover, so it is not hit again, and null is
         * returned.
         */
        fun <T> getObject(key: String, cls: Class<T>): T? {
            // The remover is created up front but runs only in the catch block.
            val onError = PreferenceKeyRemover(key)
            try {
                // A non-String value under key throws ClassCastException here and is handled like
                // unreadable JSON.
                val json = get(key, "")
                if (json.isNotBlank()) {
                    // A blank value skips parsing and falls through to null.
                    return NavigationHelper.repository.fromJson(json, cls)
                }
            } catch (th: Throwable) {
                WTApplication.reportError(th, "PreferenceHelper.getObject", false)
                onError(th)
            }
            return null
        }

        // True even when the stored value is empty, unlike getObject, which treats "" as missing.
        fun contains(key: String): Boolean = encryptedPreferences.value.contains(key)
    }
}
