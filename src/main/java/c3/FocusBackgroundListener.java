package c3;

import android.view.View;
import android.widget.TextView;

import g3.FocusPresenter;
import hb.b_2;

/**
 * Every focus change, gained or lost, is handed to b_2.N as a FocusChangeTask labelled "launchBG-"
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
        b_2.r(textView, "$this_setOnFocusChangeBG");
        b_2.N("launchBG-" + textView.getTag(), new FocusChangeTask(focusPresenter, hasFocus, view, textView, null));
    }
}
