package c3;

import android.view.View;
import android.widget.TextView;

import presenter.FocusPresenter;
import kotlin.jvm.internal.Intrinsics;
import util.CoroutineUtils;

/**
 * Every focus change, gained or lost, is handed to a background job (launchFocusChange) labelled "launchBG-"
 * plus the text view's tag. Unlike the click helpers, there is no block check, throttle or error
 * catch here.
 */
public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final FocusPresenter handler;
    public final TextView textView;

    public FocusBackgroundListener(TextView textView, FocusPresenter focusPresenter) {
        this.textView = textView;
        this.handler = focusPresenter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView textView = this.textView;
        FocusPresenter focusPresenter = this.handler;
        Intrinsics.checkNotNullParameter(textView, "$this_setOnFocusChangeBG");
        FocusChangeKt.launchFocusChange(focusPresenter, hasFocus, textView);
    }
}
