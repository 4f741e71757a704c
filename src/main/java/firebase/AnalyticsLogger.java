/*
 * Singleton that sends app events, exceptions and state keys to Firebase Analytics and
 * Crashlytics. Events go through logAnalyticsEvent, which writes a "GA EVENT" breadcrumb and sends
 * a bundle with build, connectivity, timing and screen fields added. Exceptions go through
 * logException, which sends a wta_EXCEPTION event, then numbered breadcrumbs and recordException.
 * Static state is shared by every caller: errorCount numbers exception breadcrumbs and
 * analyticsProps keeps the last value of each key so that changes can be logged.
 */
package firebase;

import app.bralatra.engine.PreferenceHelper;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.connection.ConnectionMonitor;

import b7.AnalyticsTracker;
import db.PerformanceTracer;
import g8.ComponentHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import p.StringUtil;
import v8.CrashReporter;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import n5.EventTask;
import n5.MeasurementClient;

public final class AnalyticsLogger {
    /**
     * Counts logException calls that reach the Crashlytics step; the third such call writes
     * breadcrumbs prefixed "3. ".
     */
    public static int errorCount;
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();
    /**
     * Last value set for each key, in first-insertion order; putAnalyticsKey compares old and new
     * values by their toString forms.
     */
    public static LinkedHashMap analyticsProps = new LinkedHashMap<>();

    public static void logMessage(AnalyticsLogger analyticsLogger, String str, int i) {
        analyticsLogger.logToCrashlytics(str);
    }

    /**
     * Sends the event with a null "value" param, which logAnalyticsEvent drops, so only the base
     * bundle fields go out.
     */
    public static void logEventName(String str) {
        INSTANCE.logEventWithValue(str, null);
    }

    /**
     * Passes false for the connectivity flag, as logExceptionWithMessage does, so the exception is
     * sent as an event and recorded whatever the connection state.
     */
    public static void logThrowable(Throwable th) {
        INSTANCE.logException(th, null, false);
    }

    public static void logExceptionWithMessage(Throwable th, String str) {
        INSTANCE.logException(th, str, false);
    }

    /**
     * Wraps the single value as the "value" param; logEventWithValue("e", true) puts value="true"
     * into the bundle.
     */
    public final void logEventWithValue(String str, Object obj) {
        Intrinsics.checkNotNullParameter(str, "event");
        logAnalyticsEvent(str, new Pair[]{new Pair("value", obj)}, false);
    }

    /**
     * With z false, sends a wta_EXCEPTION event, then numbered breadcrumbs and recordException;
     * with z true and the device offline, it only writes a breadcrumb through logError. The two
     * try blocks are separate, so a failed event still lets Crashlytics record the exception.
     */
    public final void logException(Throwable th, String str, boolean z) {
        Trace tRStart = PerformanceTracer.start("logException");
        Intrinsics.checkNotNullParameter(th, "exception");
        if (z) {
            ConnectionMonitor connectionMonitor = ConnectionMonitor.INSTANCE;
            Boolean bool = ConnectionMonitor.connectedState;
            // Connectivity comes from the cached connectedState when it is set, otherwise from a
            // live system check.
            if (!(bool != null ? bool.booleanValue() : connectionMonitor.isDeviceConnectedToNetwork())) {
                if (str == null) {
                    // logError rejects a null custom message, so null becomes an empty string.
                    str = "";
                }
                INSTANCE.logError(th, str, false);
                tRStart.stop();
                return;
            }
        }
        String message = th.getMessage();
        if (message == null) {
            // Falls back to toString, so exc_message is never null and stays in the event.
            message = th.toString();
        }
        try {
            String localizedMessage = th.getLocalizedMessage();
            if (localizedMessage == null) {
                localizedMessage = "";
            }
            Pair[] pairArr = new Pair[4];
            String simpleName = th.getClass().getSimpleName();
            pairArr[0] = new Pair("exception_type", simpleName);
            pairArr[1] = new Pair("exc_message", message);
            // A localized message equal to the plain one becomes null, and logAnalyticsEvent drops
            // null params, so exc_message_loc is sent only when it differs; a null custom_message
            // is dropped the same way.
            if (Intrinsics.areEqual(message, localizedMessage)) {
                localizedMessage = null;
            }
            pairArr[2] = new Pair("exc_message_loc", localizedMessage);
            pairArr[3] = new Pair("custom_message", str);
            logAnalyticsEvent("wta_EXCEPTION", pairArr, false);
        } catch (Throwable unused) {
        }
        try {
            errorCount++;
            if (str != null) {
                INSTANCE.getCrashlytics().log(errorCount + ". exception custom msg: " + str);
            }
            INSTANCE.getCrashlytics().log(errorCount + ". exception object msg: " + th.getMessage());
            INSTANCE.getCrashlytics().recordException(th);
        } catch (Throwable unused2) {
        }
        tRStart.stop();
    }

    /**
     * Builds one breadcrumb line from the custom message, the exception and its direct cause; a
     * throwable whose cause is itself gets no inner part.
     */
    public final void logError(Throwable th, String str, boolean z) {
        String m;
        Intrinsics.checkNotNullParameter(th, "exc");
        Intrinsics.checkNotNullParameter(str, "customMessage");
        // Trimmed, so an empty custom message leaves no leading space: "" with IOException("boom")
        // gives "| EXCEPTION: boom (java.io.IOException: boom)".
        String string = StringsKt.trim((CharSequence) (str + " | EXCEPTION: " + th.getMessage() + " (" + th + ")")).toString();
        m = string;
        if (th.getCause() != null) {
            Throwable cause = th.getCause();
            if (!Intrinsics.areEqual(cause, th)) {
                // Adds " | INNER EXCEPTION: <cause message> (<cause>)"; only one level of cause is
                // included.
                StringBuilder sAppend = StringUtil.append(string, " | INNER EXCEPTION: ");
                Throwable cause2 = th.getCause();
                sAppend.append((Object) (cause2 == null ? null : cause2.getMessage()));
                sAppend.append(" (");
                sAppend.append(th.getCause());
                sAppend.append(')');
                m = sAppend.toString();
            }
        }
        logToCrashlytics(m);
    }

    /**
     * Prefixes the seconds from WTApplication.errors.elapsedMillis, so 12345 ms gives "[12.345]
     * message".
     */
    public final void logToCrashlytics(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        try {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            sb.append(WTApplication.errors.elapsedMillis() / 1000.0d);
            sb.append("] ");
            sb.append(str);
            getCrashlytics().log(sb.toString());
        } catch (Throwable th) {
            // Reported like a failed lookup: logException would log through here again.
            WTApplication.errors.reportError(th, "logToCrashlytics", false);
        }
    }

    /**
     * Passes z through, letting callers choose the offline, breadcrumb-only path of logException.
     */
    public final void reportException(Throwable th, boolean z) {
        logException(th, null, z);
    }

    /**
     * A failed lookup is reported through reportError, and then checkNotNull throws
     * NullPointerException, so callers get an exception rather than null.
     */
    public final CrashReporter getCrashlytics() {
        CrashReporter crashReporter;
        try {
            DatabaseHolder.ensureInitialized();
            crashReporter = ComponentHolder.getInstance().getComponent(CrashReporter.class);
            Objects.requireNonNull(crashReporter, "FirebaseCrashlytics component is not present.");
        } catch (Throwable th) {
            WTApplication.errors.reportError(th, "getCrashlytics", false);
            crashReporter = null;
        }
        Intrinsics.checkNotNull(crashReporter);
        return crashReporter;
    }

    /**
     * Records the value in analyticsProps first, logging any change, then sets the matching
     * Crashlytics custom key.
     */
    public final void setAnalyticsKey(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(str2, "value");
        putAnalyticsKey(str, str2);
        getCrashlytics().core.setCustomKey(str, str2);
    }

    /**
     * The map keeps the boxed Boolean while Crashlytics gets "true" or "false"; because
     * putAnalyticsKey compares toString forms, switching between true and "true" logs no change.
     */
    public final void setAnalyticsKeyBool(String str, boolean z) {
        putAnalyticsKey(str, Boolean.valueOf(z));
        getCrashlytics().core.setCustomKey(str, Boolean.toString(z));
    }

    public final void setAnalyticsKeyInt(String str, int i) {
        putAnalyticsKey(str, Integer.valueOf(i));
        getCrashlytics().core.setCustomKey(str, Integer.toString(i));
    }

    /**
     * Sets the Crashlytics user id and one string custom key for each buildAnalyticsParams entry,
     * with null values becoming "null" through String.valueOf; returns Unit on success, or null
     * after reporting any failure.
     */
    public final Unit setAnalyticsKeys() {
        Unit unit;
        try {
            INSTANCE.getCrashlytics();
            INSTANCE.getCrashlytics().setUserId(Authentication.INSTANCE.getDeviceUser());
            for (Pair<String, ? extends Object> pair : INSTANCE.buildAnalyticsParams()) {
                setAnalyticsKey(pair.first, String.valueOf(pair.second));
            }
            unit = Unit.INSTANCE;
        } catch (Throwable th) {
            WTApplication.errors.reportError(th, "setAnalyticsKeys", false);
            unit = null;
        }
        return unit;
    }

    /**
     * Logs a change only when a previous value exists and its text differs, and the first set of a
     * key is silent; setting is_24 to true and then false logs "SET KEY is_24: true -> false".
     */
    public final void putAnalyticsKey(String str, Object obj) {
        Object obj2 = analyticsProps.get(str);
        if (obj2 != null && !Intrinsics.areEqual(obj2.toString(), obj.toString())) {
            INSTANCE.logToCrashlytics("SET KEY " + str + ": " + obj2 + " -> " + obj);
        }
        analyticsProps.put(str, obj);
    }

    /**
     * Writes the GA EVENT breadcrumb before touching Analytics, so the event shows in Crashlytics
     * even when sending fails; any later failure is caught and the event is dropped.
     */
    public final void logAnalyticsEvent(String str, Pair<String, ? extends Object>[] pairArr, boolean z) {
        String str2;
        Trace tRStart = PerformanceTracer.start("logAnalytics");
        Intrinsics.checkNotNullParameter(str, "event");
        Intrinsics.checkNotNullParameter(pairArr, "params");
        try {
            AnalyticsLogger$ParamFormatter paramFormatter = AnalyticsLogger$ParamFormatter.INSTANCE;
            // A limit of -1 means no truncation; params print through ParamFormatter, e.g. "GA
            // EVENT wta_x (value:null)", including null values that the bundle leaves out.
            logMessage(this, "GA EVENT " + str + " (" + ArraysKt.joinToString(pairArr, ", ", "", "", -1, "...", paramFormatter) + ')', 6);
            FirebaseAnalytics firebaseAnalytics = null;
            try {
                DatabaseHolder.ensureInitialized();
                firebaseAnalytics = FirebaseAnalytics.getInstance(NavigationHelper.INSTANCE.getAppContext());
            } catch (Throwable th) {
                WTApplication.errors.reportError(th, "getAnalytics", false);
            }
            // If the instance lookup failed, this throws and lands in the outer catch.
            Intrinsics.checkNotNull(firebaseAnalytics);
            Bundle bundle = new Bundle();
            bundle.putLong("versionCode", 119);
            ConnectionMonitor connectionMonitor = ConnectionMonitor.INSTANCE;
            Boolean bool = ConnectionMonitor.connectedState;
            if (bool != null) {
                str2 = String.valueOf(bool.booleanValue());
            } else {
                str2 = String.valueOf(connectionMonitor.isDeviceConnectedToNetwork());
            }
            Intrinsics.checkNotNullParameter(str2, "value");
            bundle.putString("isonline", str2);
            // SYS when there was no cached connectedState and the system was asked; RTDB when the
            // cached value was used.
            bundle.putString("onlineStateSource", ConnectionMonitor.connectedState == null ? "SYS" : "RTDB");
            bundle.putLong("timestamp", WTApplication.errors.elapsedMillis());
            String str3 = (String) NavigationHelper.currentFragmentName.getValue();
            Intrinsics.checkNotNullParameter(str3, "value");
            bundle.putString("fragment", str3);
            // Params with a null value are left out; the rest are stored as strings after the base
            // fields, so a param with a base field's key replaces that field.
            ArrayList<Pair<String, ? extends Object>> list = new ArrayList<>();
            for (Pair<String, ? extends Object> pair : pairArr) {
                if (pair.second != null) {
                    list.add(pair);
                }
            }
            for (Pair<String, ? extends Object> pair : list) {
                String str4 = pair.first;
                String string3 = String.valueOf(pair.second);
                Intrinsics.checkNotNullParameter(str4, "key");
                bundle.putString(str4, string3);
            }
            MeasurementClient measurementClient = firebaseAnalytics.measurement;
            Objects.requireNonNull(measurementClient);
            measurementClient.execute(new EventTask(measurementClient, null, str, bundle, false));
            if (!z) {
                Arrays.copyOf(pairArr, pairArr.length);
            }
        } catch (Throwable th2) {
            Arrays.copyOf(pairArr, pairArr.length);
            th2.getMessage();
        }
        tRStart.stop();
    }

    /**
     * Collects 20 fixed device, preference and session fields and passes the array to
     * AnalyticsTracker.track, whose list feeds setAnalyticsKeys.
     */
    public final List<Pair<String, Object>> buildAnalyticsParams() {
        Pair[] pairArr = new Pair[20];
        PreferenceHelper preferenceHelper = PreferenceHelper.INSTANCE;
        pairArr[0] = new Pair("userid", preferenceHelper.getDeviceUser());
        pairArr[1] = new Pair("session_start", WTApplication.launchTimeMillis);
        String languageTag = Locale.getDefault().toLanguageTag();
        pairArr[2] = new Pair("locale", languageTag);
        PreferenceHelper.EncryptedPrefs encryptedPrefs = PreferenceHelper.EncryptedPrefs.INSTANCE;
        String appInstallId = encryptedPrefs.get("appInstallId", "");
        pairArr[3] = new Pair("app_install_id", appInstallId);
        pairArr[4] = new Pair("connected_email", preferenceHelper.getConnectedEmail());
        String ownConnectCode = preferenceHelper.getOwnConnectCode();
        pairArr[5] = new Pair("connection_code", ownConnectCode);
        pairArr[6] = new Pair("appreview_daycounter", preferenceHelper.getDayCounterForAppReview());
        Boolean bool = Boolean.FALSE;
        Boolean feedbackCollapsed = encryptedPrefs.get("isFeedbackCollapsed", bool).booleanValue();
        pairArr[7] = new Pair("is_feedback_collapsed", feedbackCollapsed);
        Boolean anyNofs = encryptedPrefs.get("isAnyNofs", bool).booleanValue();
        pairArr[8] = new Pair("is_any_nofs", anyNofs);
        String lastAuthDay = encryptedPrefs.get("lastAuthDayID", "");
        pairArr[9] = new Pair("last_auth_day", lastAuthDay);
        pairArr[10] = new Pair("is_24", PreferenceHelper.is24h);
        pairArr[11] = new Pair("first_day", PreferenceHelper.firstDay);
        pairArr[12] = new Pair("night_mode", preferenceHelper.getNightMode());
        pairArr[13] = new Pair("has_history", preferenceHelper.hasHistory());
        // True only when the stored string under this key is non-blank; an absent value defaults
        // to empty and gives false.
        Boolean hasSpotifyToken = !StringsKt.isBlank((String) encryptedPrefs.get("sAT", ""));
        pairArr[14] = new Pair("has_spotify_token", hasSpotifyToken);
        pairArr[15] = new Pair("data_restoring", Boolean.valueOf(preferenceHelper.getDataRestoringState() != null));
        // Unlike the other Boolean prefs here, this one defaults to true when absent.
        Boolean allHistoryDownloaded = encryptedPrefs.get("areAllAlarmHistoryItemDownloadedFromServer", Boolean.TRUE).booleanValue();
        pairArr[16] = new Pair("all_history_downloaded", allHistoryDownloaded);
        Boolean finishIfFailedUpdate = encryptedPrefs.get("fIFU", bool).booleanValue();
        pairArr[17] = new Pair("finish_if_failed_update", finishIfFailedUpdate);
        pairArr[18] = new Pair("restore_alarm_settings", preferenceHelper.getRestoreAlarmSettings());
        pairArr[19] = new Pair("read_storage_permission_request_needed", preferenceHelper.getReadStoragePermissionRequestNeeded());
        return AnalyticsTracker.track(pairArr);
    }
}
