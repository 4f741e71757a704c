/*
 * Handles a click on a system message's action button. It is a bound function reference to the
 * view model's onActionClick, so invoke reads the message from the receiver, logs the action,
 * dismisses the message and then runs the step for its action code. Codes 1 to 5 start an update,
 * open battery optimisation settings, launch an exact-alarm request, try the message's
 * phone-specific intents in order, or rename using the edited text; other codes only log and
 * dismiss. A performance trace is stopped before each normal return and before the missing-intents
 * error is thrown.
 */
package app.bralatra.sysmessage;

import app.bralatra.engine.DialogHelper;
import app.bralatra.engine.JobReasonNames;
import app.bralatra.engine.SysMessageListProvider;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.view.activity.MainActivity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.perf.metrics.Trace;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import androidx.core.content.ContextCompat;
import db.PerformanceTracer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReference;
import firebase.AnalyticsLogger;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Objects;

public final class ActionClickHandler extends FunctionReference implements Function0 {
    public ActionClickHandler(Object receiver) {
        // Arity 0 and the "onActionClick()V" signature describe the referenced method for Kotlin
        // reflection.
        super(0, receiver, SysMessageItemViewModel.class, "onActionClick", "onActionClick()V", 0);
    }

    @Override
    public final Unit invoke() {
        SysMessageItemViewModel me = (SysMessageItemViewModel)this.receiver;
        Objects.requireNonNull(me);
        Trace trace = PerformanceTracer.startTrace("ALMVM.onActionClick");
        AnalyticsLogger.INSTANCE.logEventWithValue("wta_sysmsg_action", JobReasonNames.reasonName(me.action));
        // Dismissing first marks the message read even when the action below fails; dismiss itself
        // ignores messages that aren't dismissible.
        me.dismiss("action");
        // Cases are ordinals from IntArrays, not the raw action codes.
        // action is 1-based (see JobReasonNames), so UPDATE is case 0.
        switch(me.action - 1) {
            case 0:
                SysMessageListProvider.INSTANCE.startUpdate();
                break;
            case 1:
                // On systems below API 23 this click only logs and dismisses.
                if (Build.VERSION.SDK_INT >= 23) {
                    MainActivity mainActivity = NavigationHelper.INSTANCE.requireMainActivity();
                    Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                    ContextCompat.startActivity(mainActivity, intent, null);
                }
                break;
            case 2: {
                CoroutineScope scope = me.getScope();
                // Without a scope the exact-alarm request is skipped silently.
                if(scope != null) {
                    SysMessageActions.launchExactAlarmRequest(scope, "bg-EXACT_ALARM.actionClick");
                }
                break;
            }
            case 3: {
                List<Intent> intents = me.intents;
                // This case needs intents; makePhoneSpecMessage supplies a non-null list, but a
                // message built without one fails here.
                if(intents == null) {
                    IllegalStateException error = new IllegalStateException("Nincs intent az eszk\u00f6zh\u00f6z..."
                            .toString());
                    trace.stop();
                    throw error;
                }
                // The first intent that opens successfully ends the action
                boolean failedBefore = false;
                for(Intent intent : intents) {
                    ComponentName component = intent.getComponent();
                    String className = component != null ? component.getClassName() : null;
                    AnalyticsLogger.INSTANCE.logToCrashlytics("Try open phonespecific intent: " + className);
                    String errorContext = "openintent " + className;
                    try {
                        MainActivity activity = NavigationHelper.INSTANCE.requireMainActivity();
                        ContextCompat.startActivity(activity, intent, null);
                        AnalyticsLogger.INSTANCE.logToCrashlytics("Success open phonespecific intent: " + className);
                        // A success after earlier failures is logged as an exception, so the
                        // partial failure still shows up in crash reports.
                        if(failedBefore)
                            AnalyticsLogger.INSTANCE.logException(new Exception("Az el\u0151z\u0151ek nem mind, de ez m\u00e1r siker\u00fclt: " + className), (String) null, false);
                        trace.stop();
                        return Unit.INSTANCE;
                    } catch (Throwable e) {
                        WTApplication.Companion.reportError(e, errorContext, false);
                        AnalyticsLogger.INSTANCE.logException(new Exception("Failed opening phonespecific intent: " + className), (String) null, false);
                        failedBefore = true;
                    }
                }

                // Reached when the list is empty or every intent failed; the user then sees a
                // failure dialog.
                DialogHelper.launchMessageDialogStart("nonpsintent", R.string.msg_openphonespecsettingsfailed);
                AnalyticsLogger.INSTANCE.logException(new Exception("Failed opening phonespecific intent: all"), (String)null, false);
                break;
            }
            case 4: {
                String newName = me.dateText.get();
                // Blank or missing text skips the rename; otherwise surrounding whitespace is
                // trimmed, e.g. "  Kitchen " becomes "Kitchen".
                if(newName == null || StringsKt.isBlank(newName)) {
                    newName = null;
                }
                if(newName != null) {
                    String trimmed = StringsKt.trim(newName).toString();
                    if(trimmed != null) {
                        SysMessageActions.launchRename(trimmed);
                    }
                }
                break;
            }
        }
        trace.stop();
        return Unit.INSTANCE;
    }
}
