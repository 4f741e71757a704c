/*
 * Installs guarded click listeners on views. The three public setters each adapt their target into
 * a Function1 and pass it to attachSafeClickListener with a short title: "" for plain listeners,
 * "BGE" for background presenter jobs, and "E" for ActionListener. On each click, the guard does
 * several things in order. It ignores the click while a transition keyed by title and tag is
 * running, then hides the keyboard. Next it drops clicks that come too soon after the previous
 * accepted one, and logs a select_content event. Finally it runs the action and reports views left
 * without a usable tag. Any throwable from these steps is logged with a context string and does
 * not propagate.
 */
package c3;

import android.view.View;
import android.widget.TextView;

import app.bralatra.engine.AnalyticsEvents;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.navigation.TimeConstants;
import firebase.AnalyticsLogger;
import listeners.ActionListener;
import presenter.ActionPresenter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import util.CoroutineUtils;
import kotlin.jvm.internal.Lambda;
import app.bralatra.connection.RemoteConfig;

import app.bralatra.transition.WtaFragment;
import kotlin.Pair;
import kotlin.Unit;

public final class SafeClickKt {
    public static final void setSafeOnClickListener(View setSafeOnClickListener, View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(setSafeOnClickListener, "<this>");
        // With a null listener nothing is attached, so any listener already on the view stays in
        // place.
        if (onClickListener == null) {
            return;
        }
        attachSafeClickListener(setSafeOnClickListener, "", null, new OnClickLambda(onClickListener));
    }

    public static final void setSafeBGEClickListener(View setSafeBGEClickListener, ActionPresenter actionPresenter) {
        Intrinsics.checkNotNullParameter(setSafeBGEClickListener, "<this>");
        if (actionPresenter == null) {
            return;
        }
        // Passing the view itself lets the background job's name carry the view's tag.
        attachSafeClickListener(setSafeBGEClickListener, "BGE", null, new LaunchBackgroundClick(actionPresenter, setSafeBGEClickListener));
    }

    public static final void setEnabledAndSafeClickListener(View setEnabledAndSafeClickListener, ActionListener actionListener, Integer num, Boolean bool) {
        Intrinsics.checkNotNullParameter(setEnabledAndSafeClickListener, "<this>");
        // The enabled state is applied before the null check, so it changes even when no listener
        // is attached.
        if (bool != null) {
            setEnabledAndSafeClickListener.setEnabled(bool.booleanValue());
        }
        if (actionListener == null) {
            return;
        }
        final class ActionClickLambda extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object obj) {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                actionListener.onClick();
                return Unit.INSTANCE;
            }

            public ActionClickLambda() {
                super(1);
            }
        }
        // A null num makes the throttle fall back to the remote-config click interval.
        attachSafeClickListener(setEnabledAndSafeClickListener, "E", num, new ActionClickLambda());
    }

    /**
     * Replaces any existing click listener on the view. Each listener instance keeps its own
     * lastClickTime, which starts at 0, so the first click's elapsed time is the whole
     * offset-corrected clock value and it normally passes.
     */
    public static final void attachSafeClickListener(final View view, final String str, final Integer num, final Function1<? super View, Unit> function1) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setOnClickListener(new View.OnClickListener() {
            public long lastClickTime;

            @Override
            public final void onClick(View clickedView) {
                String errorContext = new StringBuilder("safeClickListener-").append(str).append('-')
                        .append((Object) view.getTag()).toString();
                try {
                    // The transition key joins title and tag: title "E" with tag "save" gives
                    // "E-save", and an untagged view gives "E-null".
                    if (WtaFragment.companion.isTransitionRunning(str + "-" + view.getTag())) {
                        return;
                    }
                    NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
                    navigationHelper.hideKeyboard(clickedView, false);
                    long currentTimeMillis = System.currentTimeMillis();
                    TimeConstants timeConstants = TimeConstants.INSTANCE;
                    // Time since the previous accepted click, on the offset-corrected clock
                    long elapsed = currentTimeMillis + TimeConstants.timeOffset - lastClickTime;
                    // An explicit num overrides the remote-config interval. For example, with num
                    // 500 and a click 300 ms after the last accepted one, elapsed is 300. That is
                    // below 500, so the skip is logged with 300 and the click is dropped.
                    int interval = num != null ? num.intValue() : RemoteConfig.INSTANCE.getConfig().getClickInterval();
                    if (elapsed < interval) {
                        Object tag = view.getTag();
                        String tagText = tag != null ? tag.toString() : null;
                        String buttonName = null;
                        if (tagText != null && !kotlin.text.StringsKt.isBlank(tagText)) {
                            buttonName = tagText;
                        }
                        // A blank or missing tag is reported under NavigationHelper.unknownLabel
                        // instead. lastClickTime is left alone, so the window keeps counting from
                        // the last accepted click rather than the rejected one.
                        AnalyticsEvents.logSelectContentSkip(buttonName == null ? NavigationHelper.unknownLabel.get() : buttonName, elapsed);
                        return;
                    }
                    // Only accepted clicks move the window start, and the start is read from the
                    // clock again on the same offset-corrected scale.
                    lastClickTime = System.currentTimeMillis() + TimeConstants.timeOffset;
                    Object tag = view.getTag();
                    String buttonName = tag != null ? tag.toString() : null;
                    if (buttonName == null || kotlin.text.StringsKt.isBlank(buttonName)) {
                        buttonName = null;
                    }
                    if (buttonName == null) {
                        buttonName = NavigationHelper.unknownLabel.get();
                    }
                    Intrinsics.checkNotNullParameter(buttonName, "buttonName");
                    AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
                    // The event is logged before the action runs, so it is recorded even if the
                    // action throws.
                    analyticsLogger.logAnalyticsEvent("select_content",
                            new Pair[]{new Pair<>("item_name", buttonName), new Pair<>("value", null),
                            new Pair<>("content_type", "optionItem")}, false);
                    Intrinsics.checkNotNull(clickedView);
                    function1.invoke(clickedView);
                    // The tag is read again after the action, since the action may have changed
                    // it. A blank result logs an exception that carries the view's text when the
                    // view is a TextView.
                    Object tagAfter = view.getTag();
                    String tagText = tagAfter != null ? tagAfter.toString() : null;
                    if (tagText == null || kotlin.text.StringsKt.isBlank(tagText)) {
                        TextView textView = view instanceof TextView ? (TextView) view : null;
                        analyticsLogger.logException(new Exception(new StringBuilder().append("\u00dcres safeclick tag! ")
                                .append(textView != null ? (Object) textView.getText() : (Object) null).toString()), null, false);
                    }
                } catch (Throwable e) {
                    // Catches everything from the guard, analytics or action, so a failing click
                    // never reaches the caller.
                    WTApplication.companion.logError(e, errorContext, false);
                }
            }
        });
    }
}
