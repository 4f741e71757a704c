package app.bralatra.engine;

import androidx.appcompat.app.AlertController;
import app.bralatra.dialog.DialogResult;
import app.bralatra.navigation.NavigationHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builds and shows an alert on the activity from NavigationHelper. All results go through
 * callback.
 */
public final class AlertRunnable implements Runnable {
    public final Integer negativeBackgroundColor;
    public final Integer negativeButtonRes;
    public final Integer negativeTextColor;
    public final Integer neutralButtonRes;
    public final Integer positiveBackgroundColor;
    public final int positiveButtonRes;
    public final Integer positiveTextColor;
    public final Function2<DialogResult, Boolean, Unit> callback;
    public final Integer message;
    public final String messageString;
    public final Integer title;
    public final String titleString;

    public AlertRunnable(Integer title, String titleString, Integer message, String messageString, int positiveButtonRes, Integer negativeButtonRes, Integer neutralButtonRes, Function2<? super DialogResult, ? super Boolean, Unit> callback, Integer negativeTextColor, Integer negativeBackgroundColor, Integer positiveTextColor, Integer positiveBackgroundColor) {
        this.title = title;
        this.titleString = titleString;
        this.message = message;
        this.messageString = messageString;
        this.positiveButtonRes = positiveButtonRes;
        this.negativeButtonRes = negativeButtonRes;
        this.neutralButtonRes = neutralButtonRes;
        this.callback = (Function2<DialogResult, Boolean, Unit>) callback;
        this.negativeTextColor = negativeTextColor;
        this.negativeBackgroundColor = negativeBackgroundColor;
        this.positiveTextColor = positiveTextColor;
        this.positiveBackgroundColor = positiveBackgroundColor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Integer titleRes = this.title;
        String titleText = this.titleString;
        Integer messageRes = this.message;
        String messageText = this.messageString;
        int positiveRes = this.positiveButtonRes;
        Integer negativeRes = this.negativeButtonRes;
        Integer neutralRes = this.neutralButtonRes;
        Function2<DialogResult, Boolean, Unit> callback = this.callback;
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(NavigationHelper.INSTANCE.requireActivity());
        if (titleRes != null) {
            int intValue = titleRes.intValue();
            AlertController.b_2 params = builder.a;
            params.f = params.a.getText(intValue);
        }
        // A string title is set after the resource title, so it wins when both are given. The
        // message works the same way.
        if (titleText != null) {
            builder.a.f = titleText;
        }
        if (messageRes != null) {
            int intValue2 = messageRes.intValue();
            AlertController.b_2 params2 = builder.a;
            params2.d = params2.a.getText(intValue2);
        }
        if (messageText != null) {
            builder.a.d = messageText;
        }
        // The positive button is always present. Negative and neutral buttons appear only when
        // their resource id is not null.
        PositiveClickListener positiveClickListener = new PositiveClickListener(callback);
        AlertController.b_2 params3 = builder.a;
        params3.g = params3.a.getText(positiveRes);
        builder.a.h = positiveClickListener;
        if (negativeRes != null) {
            int intValue3 = negativeRes.intValue();
            NegativeClickListener negativeClickListener = new NegativeClickListener(callback);
            AlertController.b_2 params4 = builder.a;
            params4.i = params4.a.getText(intValue3);
            builder.a.j = negativeClickListener;
        }
        if (neutralRes != null) {
            int intValue4 = neutralRes.intValue();
            NeutralClickListener neutralClickListener = new NeutralClickListener(callback);
            AlertController.b_2 params5 = builder.a;
            params5.k = params5.a.getText(intValue4);
            builder.a.l = neutralClickListener;
        }
        // Clicking a button also dismisses the dialog. So callback can run twice: once with the
        // button result and then with NEUTRAL from this listener.
        builder.a.m = new DismissListener(callback);
        androidx.appcompat.app.b_2 dialog = builder.a();
        // Button colours are set on show, because the dialog's buttons exist only after it is
        // shown.
        dialog.setOnShowListener(new AlertShowListener(dialog, this.negativeTextColor, this.negativeBackgroundColor, this.positiveTextColor, this.positiveBackgroundColor));
        dialog.show();
    }
}
