/*
 * Activity result callback whose mode decides how the result is read. Mode 0 treats it as an
 * ActivityResult from opening a file: it logs the result code and the data string, then passes the
 * result to the activity's onResultCallback. Any other mode treats it as a Boolean permission
 * answer: it logs the answer and passes true or false to onPermissionCallback.
 */
package app.dispatch2;

import android.content.Intent;

import firebase.AnalyticsLogger;
import kotlin.jvm.internal.Intrinsics;
import app.bralatra.engine.StringBuilderUtils;
import kotlin.jvm.functions.Function1;

public final class ResultCallback implements androidx.activity.result.ActivityResultCallback<Object> {
    public final int mode;
    public final BaseActivity fragment;

    public ResultCallback(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.fragment = baseActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.mode) {
            case 0: {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                BaseActivity baseActivity = this.fragment;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                AnalyticsLogger analytics = AnalyticsLogger.INSTANCE;
                // A null result is logged as "???"; otherwise the code is logged as text, so a
                // result code of -1 is logged as "-1".
                analytics.logEventWithValue("wta_file_opened", result != null ? Integer.valueOf(result.getResultCode()).toString() : "???");
                StringBuilder sb = new StringBuilder();
                sb.append("File choosed: ");
                Intent data = result != null ? result.getData() : null;
                // The data string is null when there is no result, no Intent, or no data in it.
                StringBuilderUtils.appendAndLog(sb, data != null ? data.getDataString() : null, analytics);
                Function1 function1 = baseActivity.getOnResultCallback();
                // Forwarding is skipped when the activity has no callback set; the result is
                // passed on as received, even if it is null.
                if (function1 != null) {
                    function1.invoke(result);
                    return;
                }
                return;
            }
            default: {
                Boolean bool = (Boolean) obj;
                BaseActivity baseActivity2 = this.fragment;
                Intrinsics.checkNotNullParameter(baseActivity2, "this$0");
                AnalyticsLogger analytics2 = AnalyticsLogger.INSTANCE;
                analytics2.logEventWithValue("wta_permission_answered", bool != null ? bool : "(null)");
                analytics2.logToCrashlytics("Permission answered: " + bool);
                Function1 function12 = baseActivity2.getOnPermissionCallback();
                if (function12 != null) {
                    // Only an answer of exactly TRUE becomes true; FALSE and null both become
                    // false.
                    function12.invoke(Boolean.valueOf(Intrinsics.areEqual(bool, Boolean.TRUE)));
                    return;
                }
                return;
            }
        }
    }
}
