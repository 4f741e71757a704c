/*
 * Long-press version of the safe click guard. It takes the same steps as attachSafeClickListener:
 * transition check, keyboard hiding, select_content logging, handler call and blank-tag reporting.
 * It has no throttle, and title is always "", so every key it builds starts with "-".
 */
package c3;

import android.view.View;
import android.widget.TextView;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.navigation.NavigationHelper;
import firebase.AnalyticsLogger;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import util.CoroutineUtils;

import app.bralatra.transition.WtaFragment;
import kotlin.Pair;

public final class SafeLongClickListener implements View.OnLongClickListener {
    public final View $this_setSafeLongClickListener;
    public final Function1 handler;
    public final String title;

    public SafeLongClickListener(View view, Function1 function1) {
        this.title = "";
        this.$this_setSafeLongClickListener = view;
        this.handler = function1;
    }

    @Override
    public final boolean onLongClick(View view) {
        String title = this.title;
        View targetView = this.$this_setSafeLongClickListener;
        Function1 handler = this.handler;
        Intrinsics.checkNotNullParameter(title, "$title");
        Intrinsics.checkNotNullParameter(targetView, "$this_setSafeLongClickListener");
        Intrinsics.checkNotNullParameter(handler, "$handler");
        // For a view tagged "row", this gives "safeLongClickListener--row", and the transition key
        // below is "-row".
        String errorContext = "safeLongClickListener-" + title + "-" + targetView.getTag();
        try {
            // While that transition runs, nothing is logged and the handler is skipped. The press
            // is still reported as handled.
            if (!WtaFragment.companion.isTransitionRunning(title + "-" + targetView.getTag())) {
                NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
                NavigationHelper.hideKeyboard(view, false);
                String buttonName = targetView.getTag() != null ? targetView.getTag().toString() : null;
                if (buttonName == null || kotlin.text.StringsKt.isBlank(buttonName)) {
                    buttonName = null;
                }
                if (buttonName == null) {
                    buttonName = NavigationHelper.unknownLabel.get();
                }
                Intrinsics.checkNotNullParameter(buttonName, "buttonName");
                AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
                analyticsLogger.logAnalyticsEvent("select_content",
                        new Pair[]{new Pair<>("item_name", buttonName), new Pair<>("value", null),
                        new Pair<>("content_type", "optionItem")}, false);
                Intrinsics.checkNotNull(view);
                handler.invoke(view);
                // Reads the tag again after the handler, because the handler may have changed it,
                // and reports the press if the tag is blank.
                String tag = targetView.getTag() != null ? targetView.getTag().toString() : null;
                if (tag == null || kotlin.text.StringsKt.isBlank(tag)) {
                    StringBuilder append = new StringBuilder().append("\u00dcres safeclick tag! ");
                    TextView textView = view instanceof TextView ? (TextView) view : null;
                    analyticsLogger.logException(new Exception(append.append(textView != null ? (Object) textView.getText() : (Object) null).toString()), null, false);
                }
            }
        } catch (Throwable e) {
            // Errors from analytics or the handler are logged with the context string and never
            // reach the caller.
            WTApplication.companion.logError(e, errorContext, false);
        }
        // Every press is reported as handled, including skipped or failed ones, so no further
        // long-click handling happens for the view.
        return true;
    }
}
