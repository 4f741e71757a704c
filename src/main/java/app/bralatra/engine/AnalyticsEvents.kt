/*
 * Each function builds a fixed event name and an array of key-value pairs and hands them to
 * AnalyticsLogger.Analytics.logAnalyticsEvent; optional values stay in the array as null rather
 * than being left out. Booleans go through AppUtils.toTriState, and a nullable Boolean does so
 * only when it is present. The last function differs: it sorts a DatabaseError into auth and other
 * errors, reports it, and for an auth error while signed in starts a background auth check.
 */
package app.bralatra.engine

import android.content.Intent
import androidx.activity.AppUtils
import app.bralatra.dialog.DialogResult
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.database.DatabaseError
import db.PerformanceTracer
import firebase.AnalyticsLogger
import firebase.Authentication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The app's analytics events with fixed names and parameter keys. Keys go out as written,
 * including "ellapsed"; renaming any of them changes the logged event.
 */
object AnalyticsEvents {

    /**
     * The content type is fixed to "optionItem", and ellapsed is sent as the caller's raw Long.
     */
    @JvmStatic
    fun logSelectContentSkip(itemName: String, ellapsed: Long) {
        // "value" is always null.
        AnalyticsLogger.Analytics.logAnalyticsEvent("select_content_skip", arrayOf("item_name" to itemName, "value" to null, "content_type" to "optionItem", "ellapsed" to ellapsed), false)
    }

    /**
     * Class and intent id are always sent; the other parameters default to null.
     */
    @JvmStatic
    fun logCreateIntent(
        cls: String,
        intentId: String,
        schalarmid: Int? = null,
        message: String? = null,
        isPreview: Boolean? = null,
        alarmid: String? = null,
        puid: String? = null,
        schalarmtype: String? = null,
        alarmtype: String? = null,
        opentype: String? = null
    ) {
        // The nullable isPreview goes through toTriState only when it is given; a null stays null
        // in the array.
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_create_intent", arrayOf("class" to cls, "intentid" to intentId, "schalarmid" to schalarmid, "message" to message, "ispreview" to isPreview?.let { AppUtils.toTriState(it) }, "alarmid" to alarmid, "puid" to puid, "schalarmtype" to schalarmtype, "alarmtype" to alarmtype, "opentype" to opentype), false)
    }

    /**
     * The channel is always sent; "groupTitle" is always null.
     */
    @JvmStatic
    fun logCreateNotification(channel: String, title: String? = null, content: String? = null, occurrence: Long? = null) {
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_create_notification", arrayOf("channel" to channel, "title" to title, "content" to content, "occurrence" to occurrence, "groupTitle" to null), false)
    }

    /**
     * The result is logged by ordinal, so reordering DialogResult changes the logged values; both
     * booleans default to false.
     */
    @JvmStatic
    fun logPopup(title: String, button: String? = null, result: DialogResult? = null, appear: Boolean = false, auto: Boolean = false, checked: Boolean? = null) {
        // Unlike checked, appear and auto are non-null, so they are always converted and sent; a
        // POSITIVE result logs 1, NEGATIVE logs 2, and no result logs null.
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_popup", arrayOf("title" to title, "button" to button, "result" to result?.ordinal, "appear" to AppUtils.toTriState(appear), "auto" to AppUtils.toTriState(auto), "checked" to checked?.let { AppUtils.toTriState(it) }), false)
    }

    @JvmStatic
    fun logAppUpdateResult(isOk: Boolean, isBlocking: Boolean) {
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_app_update_result", arrayOf("is_ok" to AppUtils.toTriState(isOk), "is_blocking" to AppUtils.toTriState(isBlocking)), false)
    }

    /**
     * The event name joins "wta_db_", the transport name and the access type, so each combination
     * is a separate event.
     */
    @JvmStatic
    fun logDbOperation(transport: Int, accessType: String, eventTitle: String?, collectionName: String?, documentCount: Int) {
        // The access type appears twice, in the event name and as access_type; with
        // FirestoreDB.addStat it arrives as the key cacheKey builds, so cached and uncached reads
        // become different events. This is the only call here that passes true as the last
        // argument.
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_db_" + EnumNames.getTransportName(transport) + '_' + accessType, arrayOf("access_type" to accessType, "collection_name" to collectionName, "document_count" to documentCount, "event_title" to eventTitle), true)
    }

    /**
     * Action, data string and data URI are joined with nulls dropped; a null intent logs null data.
     */
    @JvmStatic
    fun logActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_lifecycle_handleresult", arrayOf(
            "request_code" to requestCode,
            "result_code" to resultCode,
            "data" to intent?.let { listOfNotNull(it.action, it.dataString, it.data?.toString()).joinToString() }
        ), false)
    }

    /**
     * The event name ends in "block" or "warn", so the two cases are separate events carrying the
     * same parameters.
     */
    @JvmStatic
    fun logOldVersion(versionCurrent: Int, versionAvailable: Int, versionWarned: Int, versionBlocked: Int, versionManual: Int, versionForced: Int, block: Boolean) {
        // All six version numbers are sent as given; block only chooses the event name.
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_oldversion_" + (if (block) "block" else "warn"), arrayOf("version_current" to versionCurrent, "version_available" to versionAvailable, "version_warned" to versionWarned, "version_blocked" to versionBlocked, "version_manual" to versionManual, "version_forced" to versionForced), false)
    }

    /**
     * The toast counts as a success exactly when no exception message is given.
     */
    @JvmStatic
    fun logToast(message: String, isLong: Boolean, excMsg: String?) {
        // exc_msg is sent as given, which is null on success.
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_toast", arrayOf("message" to message, "is_success" to AppUtils.toTriState(excMsg == null), "is_long" to AppUtils.toTriState(isLong), "exc_msg" to excMsg), false)
    }

    /**
     * DatabaseError INVALID_TOKEN, EXPIRED_TOKEN and PERMISSION_DENIED count as auth errors. Auth
     * errors are reported and followed by a background auth check (60 s limit) only while signed
     * in; when signed out they are logged by message only.
     */
    @JvmStatic
    fun handleDatabaseObservationException(error: DatabaseError, where: String) {
        val code = error.code
        var reportError = false
        val authError = code == -7 || code == -6 || code == -3
        val exception = error.toException()
        // The trace covers only the synchronous part; the launched auth check outlives
        // trace.stop().
        val trace = PerformanceTracer.startTrace("DBOEH.handleDatabaseObservationException")
        // Every error, auth or not, first logs where it was observed.
        AnalyticsLogger.Analytics.logMessage("wta_dbobs_exception", where)
        if (authError) {
            if (Authentication.isSignedIn) {
                // The check is launched in GlobalScope, so this function returns without waiting
                // for it.
                GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
                    BusJobLauncher("dbAuthChkAuth", 60, null) { handleAuthException(where) }.launch()
                }
                reportError = true
            }
        } else {
            reportError = true
        }
        // Only a signed-out auth error leaves reportError false and skips logDatabaseError.
        if (reportError) {
            AnalyticsLogger.logDatabaseError(exception, where)
        }
        trace.stop()
    }
}
