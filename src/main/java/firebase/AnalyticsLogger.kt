package firebase

import android.os.Bundle
import app.bralatra.connection.ConnectionMonitor
import app.bralatra.engine.PreferenceHelper
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.NavigationHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import db.PerformanceTracer
import java.util.Locale

/**
 * Singleton that routes analytics events, Crashlytics breadcrumbs and custom keys. Most paths
 * catch their own failures so logging does not throw into callers.
 *
 * Callers reach it as `AnalyticsLogger.x` (Kotlin), `AnalyticsLogger.INSTANCE.x` (Java) and as
 * `AnalyticsLogger.Analytics` (and a few other names): every name is this one object, and the
 * extra method names are the same few operations under the names their callers use.
 */
object AnalyticsLogger {

    /** This object under the names its callers read it by. */
    @JvmField val Analytics: AnalyticsLogger = this
    @JvmField val instance: AnalyticsLogger = this
    @JvmField val analytics: AnalyticsLogger = this
    @JvmField val Companion: AnalyticsLogger = this

    /**
     * Shared running number prefixed to Crashlytics lines. Lines from one exception carry the same
     * number, e.g. "3. exception object msg: ...".
     */
    @JvmField var errorCount: Int = 0

    /**
     * Last value set per key, kept in insertion order. putAnalyticsKey compares against it to log
     * changes.
     */
    @JvmField var analyticsProps: LinkedHashMap<String, Any> = LinkedHashMap()

    /** Writes [message] to Crashlytics; a String [extra] is appended, anything else is ignored. */
    @JvmStatic @JvmOverloads
    fun logMessage(message: String, extra: Any? = null) {
        logToCrashlytics(if (extra is String) "$message $extra" else message)
    }

    @JvmStatic fun log(message: String) = logToCrashlytics(message)
    @JvmStatic fun logger(message: String) = logToCrashlytics(message)
    @JvmStatic fun logInfo(message: String) = logToCrashlytics(message)

    @JvmStatic
    fun logEventName(event: String) {
        logEventWithValue(event, null)
    }

    @JvmStatic
    fun logThrowable(th: Throwable) {
        logException(th, null, false)
    }

    @JvmStatic
    fun logExceptionWithMessage(th: Throwable, message: String?) {
        logException(th, message, false)
    }

    @JvmStatic
    fun logEventWithValue(message: String, message2: Any?) {
        logAnalyticsEvent(message, arrayOf("value" to message2), false)
    }

    @JvmStatic fun logEvent(event: String, value: Any?) = logEventWithValue(event, value)

    /** Logs a measured value (e.g. a delay in ms) as the event's value. */
    @JvmStatic fun logMetric(event: String, value: Long) = logEventWithValue(event, value)

    @JvmStatic
    fun logEventWithParams(event: String, params: Array<out Pair<String, Any?>>, immediate: Boolean) =
        logAnalyticsEvent(event, params, immediate)

    /**
     * With [immediate] true and the device offline, only a breadcrumb is written through logError.
     * No analytics event or recordException happens in that case.
     */
    @JvmStatic @JvmOverloads
    fun logException(th: Throwable, responseInfoMsg: String? = null, immediate: Boolean = false) {
        val trace = PerformanceTracer.start("logException")
        var str = responseInfoMsg
        if (immediate) {
            // connectedState takes priority; the system network check is used only while it is
            // null.
            val online = ConnectionMonitor.connectedState ?: ConnectionMonitor.isDeviceConnectedToNetwork()
            if (!online) {
                logError(th, str ?: "", false)
                trace.stop()
                return
            }
        }
        // Falls back to toString(), so exc_message is never null.
        val message = th.message ?: th.toString()
        try {
            var localizedMessage: String? = th.localizedMessage ?: ""
            // The localized message is sent only when it differs. Null params are dropped by
            // logAnalyticsEvent, so identical messages add no exc_message_loc, and a null `str`
            // adds no custom_message.
            if (message == localizedMessage) localizedMessage = null
            logAnalyticsEvent(
                "wta_EXCEPTION", arrayOf(
                    "exception_type" to th.javaClass.simpleName,
                    "exc_message" to message,
                    "exc_message_loc" to localizedMessage,
                    "custom_message" to str
                ), false
            )
        } catch (unused: Throwable) {
        }
        // Separate try, so a failed analytics event still lets Crashlytics record the exception.
        try {
            // Incremented before logging, so the first exception is numbered 1.
            errorCount++
            if (str != null) {
                getCrashlytics().log("$errorCount. exception custom msg: $str")
            }
            getCrashlytics().log("$errorCount. exception object msg: ${th.message}")
            getCrashlytics().recordException(th)
        } catch (unused: Throwable) {
        }
        trace.stop()
    }

    @JvmStatic @JvmOverloads
    fun recordException(th: Throwable, message: String? = null, immediate: Boolean = false) = logException(th, message, immediate)
    @JvmStatic fun recordException(th: Throwable, immediate: Boolean) = logException(th, null, immediate)
    @JvmStatic fun report(th: Throwable, message: String?, immediate: Boolean) = logException(th, message, immediate)
    @JvmStatic fun logNonFatal(th: Throwable, immediate: Boolean) = logException(th, null, immediate)

    @JvmStatic
    fun reportException(th: Throwable, immediate: Boolean) {
        logException(th, null, immediate)
    }

    /** A Realtime Database observation failure ([where] names the observation). */
    @JvmStatic fun logDatabaseError(th: Throwable, where: String?) = logException(th, where, false)

    /**
     * Writes the exception as a breadcrumb, e.g. customMessage "x" and IOException("boom") give
     * "x | EXCEPTION: boom (java.io.IOException: boom)".
     */
    @JvmStatic
    fun logError(th: Throwable, customMessage: String?, immediate: Boolean) {
        var m = ((customMessage ?: "") + " | EXCEPTION: " + th.message + " (" + th + ")").trim()
        val cause = th.cause
        // A cause equal to the throwable itself is skipped, so the same text is not appended
        // twice.
        if (cause != null && cause != th) {
            m = "$m | INNER EXCEPTION: ${cause.message} ($cause)"
        }
        logToCrashlytics(m)
    }

    @JvmStatic fun logError(th: Throwable, immediate: Boolean) = logError(th, null, immediate)
    @JvmStatic fun reportError(th: Throwable, customMessage: String?, immediate: Boolean) = logError(th, customMessage, immediate)

    @JvmStatic
    fun logToCrashlytics(message: String) {
        try {
            // Prefix is elapsedMillis in seconds, e.g. 12345 ms becomes "[12.345] ".
            getCrashlytics().log("[" + (WTApplication.errors.elapsedMillis() / 1000.0) + "] " + message)
        } catch (th: Throwable) {
            // Reported like a failed lookup: logException would log through here again.
            WTApplication.errors.reportError(th, "logToCrashlytics", false)
        }
    }

    /**
     * Never returns null. A lookup failure is reported, then the null check throws, so callers
     * outside a try will see that exception.
     */
    @JvmStatic
    fun getCrashlytics(): FirebaseCrashlytics {
        var crashlytics: FirebaseCrashlytics? = null
        try {
            DatabaseHolder.ensureInitialized()
            crashlytics = FirebaseCrashlytics.getInstance()
        } catch (th: Throwable) {
            WTApplication.errors.reportError(th, "getCrashlytics", false)
        }
        return crashlytics!!
    }

    /**
     * The local copy is updated before Crashlytics. If Crashlytics is unavailable, analyticsProps
     * still changes but this call throws.
     */
    /** A null value is kept and sent as "null". */
    @JvmStatic
    fun setAnalyticsKey(key: String, value: Any?) {
        putAnalyticsKey(key, value.toString())
        getCrashlytics().setCustomKey(key, value.toString())
    }

    @JvmStatic
    fun setAnalyticsKeyBool(key: String, value: Boolean) {
        putAnalyticsKey(key, value)
        getCrashlytics().setCustomKey(key, value.toString())
    }

    @JvmStatic
    fun setAnalyticsKeyInt(key: String, value: Int) {
        putAnalyticsKey(key, value)
        getCrashlytics().setCustomKey(key, value.toString())
    }

    /** Sets an Analytics user property, and keeps it as a Crashlytics key too. */
    @JvmStatic
    fun setUserProperty(name: String, value: String?) {
        try {
            DatabaseHolder.ensureInitialized()
            FirebaseAnalytics.getInstance(NavigationHelper.appContext).setUserProperty(name, value)
            setAnalyticsKey(name, value.toString())
        } catch (th: Throwable) {
            WTApplication.errors.reportError(th, "setUserProperty", false)
        }
    }

    @JvmStatic fun setStringProperty(name: String, value: String?) = setUserProperty(name, value)
    @JvmStatic fun setBooleanProperty(name: String, value: Boolean) = setUserProperty(name, value.toString())
    @JvmStatic fun setUserPropertyBoolean(name: String, value: Boolean) = setUserProperty(name, value.toString())
    @JvmStatic fun setIntProperty(name: String, value: Int) = setUserProperty(name, value.toString())
    @JvmStatic fun setUserPropertyInt(name: String, value: Int) = setUserProperty(name, value.toString())

    @JvmStatic
    fun setAnalyticsKeys(): Unit? {
        return try {
            // Forces the lookup first, so an unavailable Crashlytics fails before any key or user
            // id is set.
            getCrashlytics()
            getCrashlytics().setUserId(Authentication.getDeviceUser())
            for ((key, value) in buildAnalyticsParams()) {
                // Values are stringified; a null value becomes "null".
                setAnalyticsKey(key, value.toString())
            }
            Unit
        } catch (th: Throwable) {
            WTApplication.errors.reportError(th, "setAnalyticsKeys", false)
            null
        }
    }

    @JvmStatic
    fun putAnalyticsKey(key: String, value: Any) {
        val old = analyticsProps[key]
        // A change is logged only when an earlier value exists and its string form differs. A
        // first assignment is silent.
        if (old != null && old.toString() != value.toString()) {
            logToCrashlytics("SET KEY $key: $old -> $value")
        }
        analyticsProps[key] = value
    }

    @JvmStatic
    fun logAnalyticsEvent(event: String, params: Array<out Pair<String, Any?>>, immediate: Boolean) {
        val trace = PerformanceTracer.start("logAnalytics")
        try {
            // Example: a single pair ("value", true) logs "GA EVENT wta_appcheck_token
            // (value:true)".
            logMessage("GA EVENT " + event + " (" + params.joinToString(transform = { `AnalyticsLogger$ParamFormatter`.INSTANCE.invoke(it) as String }) + ')', 6)
            var firebaseAnalytics: FirebaseAnalytics? = null
            try {
                DatabaseHolder.ensureInitialized()
                firebaseAnalytics = FirebaseAnalytics.getInstance(NavigationHelper.appContext)
            } catch (th: Throwable) {
                WTApplication.errors.reportError(th, "getAnalytics", false)
            }
            // If analytics could not be obtained, this throws into the outer catch and the event
            // is dropped.
            val bundle = Bundle()
            bundle.putLong("versionCode", 119)
            val online = ConnectionMonitor.connectedState ?: ConnectionMonitor.isDeviceConnectedToNetwork()
            bundle.putString("isonline", online.toString())
            // "RTDB" when connectedState is known; "SYS" when the system check supplied the value.
            bundle.putString("onlineStateSource", if (ConnectionMonitor.connectedState == null) "SYS" else "RTDB")
            bundle.putLong("timestamp", WTApplication.errors.elapsedMillis())
            bundle.putString("fragment", NavigationHelper.currentFragmentName.value)
            // Null-valued params are left out of the bundle. All others are sent as strings.
            // Caller params are put after the built-in ones, so a caller key such as "timestamp"
            // overrides the built-in value.
            for ((key, value) in params) {
                if (value != null) bundle.putString(key, value.toString())
            }
            firebaseAnalytics!!.logEvent(event, bundle)
        } catch (th: Throwable) {
            th.message
        }
        trace.stop()
    }

    /**
     * Builds 20 key/value pairs from preferences. Missing prefs read as "" or false, except
     * all_history_downloaded, which defaults to true.
     */
    @JvmStatic
    fun buildAnalyticsParams(): List<Pair<String, Any?>> {
        val encryptedPrefs = PreferenceHelper.EncryptedPrefs
        return listOf(
            "userid" to PreferenceHelper.deviceUser,
            "session_start" to WTApplication.launchTimeMillis,
            "locale" to Locale.getDefault().toLanguageTag(),
            "app_install_id" to encryptedPrefs.get("appInstallId", ""),
            "connected_email" to PreferenceHelper.getConnectedEmail(),
            "connection_code" to PreferenceHelper.getOwnConnectCode(),
            "appreview_daycounter" to PreferenceHelper.dayCounterForAppReview,
            "is_feedback_collapsed" to encryptedPrefs.get("isFeedbackCollapsed", false),
            "is_any_nofs" to encryptedPrefs.get("isAnyNofs", false),
            "last_auth_day" to encryptedPrefs.get("lastAuthDayID", ""),
            "is_24" to PreferenceHelper.is24h,
            "first_day" to PreferenceHelper.firstDay,
            "night_mode" to PreferenceHelper.getNightMode(),
            "has_history" to PreferenceHelper.hasHistory(),
            // Only whether the stored token is non-blank is reported, not the token itself.
            "has_spotify_token" to encryptedPrefs.get("sAT", "").isNotBlank(),
            "data_restoring" to (PreferenceHelper.getDataRestoringState() != null),
            "all_history_downloaded" to encryptedPrefs.get("areAllAlarmHistoryItemDownloadedFromServer", true),
            "finish_if_failed_update" to encryptedPrefs.get("fIFU", false),
            "restore_alarm_settings" to PreferenceHelper.getRestoreAlarmSettings(),
            "read_storage_permission_request_needed" to PreferenceHelper.getReadStoragePermissionRequestNeeded()
        )
    }
}
