/*
 * Tracks, per activity instance id, whether NFC foreground dispatch is on, and switches it through
 * the device's default NfcAdapter. startNfc registers an id as FALSE and asks initNfcListener to
 * enable dispatch, which happens only while the activity is resumed. stopNfc disables dispatch if
 * it is on and then forgets the id. startNfc and stopNfc read and write the shared static map
 * under the singleton's monitor, and each change made here is logged to Crashlytics. startNfc,
 * stopNfc and initNfcListener catch any Throwable and report it through WTApplication instead of
 * throwing.
 */
package app.bralatra.engine;

import android.nfc.NfcAdapter;

import firebase.AnalyticsLogger;
import app.dispatch2.BaseActivity;
import app.bralatra.infrastructure.WTApplication;
import db.PerformanceTracer;
import kotlin.jvm.internal.Intrinsics;
import alarmscheduler.coroutines.IntentUtils.NfcIntentFactory;

import com.google.firebase.perf.metrics.Trace;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NfcForegroundManager {
    public static final NfcForegroundManager instance = new NfcForegroundManager();

    // Foreground dispatch state per activity instance id: TRUE while dispatch is enabled.
    public static final LinkedHashMap dispatchEnabled = new LinkedHashMap();

    /**
     * If dispatch is already TRUE for this activity, this returns true at once. Otherwise it makes
     * sure the id is present as FALSE and returns the result of initNfcListener. Any Throwable is
     * logged under "nfc.start" and yields false.
     */
    public final boolean startNfc(BaseActivity<?> activity) {
        Boolean result;
        try {
            synchronized (this) {
                if (Intrinsics.areEqual(dispatchEnabled.get(activity.instanceId), Boolean.TRUE)) {
                    result = Boolean.TRUE;
                } else {
                    // The FALSE entry is the precondition that initNfcListener checks, so without
                    // it dispatch would never be enabled.
                    if (!dispatchEnabled.containsKey(activity.instanceId)) {
                        dispatchEnabled.put(activity.instanceId, Boolean.FALSE);
                    }
                    AnalyticsLogger analytics = AnalyticsLogger.Analytics;

                    analytics.logToCrashlytics("NFC dispatch: " + dispatchEnabled);
                    result = Boolean.valueOf(instance.initNfcListener(activity));
                }
            }
        } catch (Throwable th) {
            WTApplication.Companion.logError(th, "nfc.start", false);
            result = null;
        }

        return result != null ? result.booleanValue() : false;
    }

    /**
     * This acts only on ids present in the map, and it returns Unit, or null if anything threw.
     */
    public final kotlin.Unit stopNfc(BaseActivity<?> activity) {
        kotlin.Unit result;
        try {
            synchronized (this) {
                Object key = activity.instanceId;
                Map states = dispatchEnabled;
                if (states.containsKey(key)) {
                    // This must run before the remove below, because disableDispatch decides from
                    // the stored TRUE value. After removal, a later startNfc starts again from
                    // FALSE.
                    instance.disableDispatch(activity);
                    AnalyticsLogger analytics = AnalyticsLogger.Analytics;

                    states.remove(activity.instanceId);
                    analytics.logToCrashlytics("NFC dispatch: " + states);
                }

                result = kotlin.Unit.INSTANCE;
            }
        } catch (Throwable th) {
            WTApplication.Companion.logError(th, "nfc.stop", false);
            result = null;
        }

        return result;
    }

    /**
     * This enables dispatch only when the entry is FALSE and the activity is resumed, and then
     * records TRUE. It returns false only when no adapter exists or an exception occurs. A skipped
     * attempt returns true.
     */
    public final boolean initNfcListener(BaseActivity<?> activity) {
        Trace trace = PerformanceTracer.start("NFC.initNfcListenerIfNeeded");
        Boolean listening;
        try {
            AnalyticsLogger analytics = AnalyticsLogger.Analytics;
            Map states = dispatchEnabled;
            listening = true;
            if (Intrinsics.areEqual(states.get(activity.instanceId), Boolean.FALSE) && activity.isResumed) {
                Trace adapterTrace = PerformanceTracer.start("NFC.getAdapter");
                NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
                adapterTrace.stop();
                if (adapter == null) {
                    listening = false;
                } else {
                    android.app.PendingIntent pendingIntent = NfcIntentFactory.createNfcPendingIntent(activity);
                    // Null filters and tech lists act as a wildcard, so every discovered tag is
                    // delivered to this activity through the pending intent.
                    adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
                    states.put(activity.instanceId, Boolean.TRUE);
                    analytics.logToCrashlytics("NFC dispatch: " + states);
                }
            }
        } catch (Throwable th) {
            WTApplication.Companion.logError(th, "initNfcListenerIfNeeded", false);
            listening = null;
        }
        boolean booleanValue = listening != null ? listening.booleanValue() : false;
        trace.stop();
        return booleanValue;
    }

    /**
     * This calls disableForegroundDispatch only when the entry is TRUE and an adapter exists. It
     * never changes the map, and stopNfc removes the entry afterwards.
     */
    public final void disableDispatch(BaseActivity<?> activity) {
        Trace trace = PerformanceTracer.start("NFC.disableDispatchIfYetListening");
        if (!Intrinsics.areEqual(dispatchEnabled.get(activity.instanceId), Boolean.TRUE)) {
            trace.stop();
            return;
        }
        Trace adapterTrace = PerformanceTracer.start("NFC.getAdapter");
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        adapterTrace.stop();
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
        trace.stop();
    }
}
