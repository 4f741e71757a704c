/*
 * Builds and shows an AlertDialog from stored title, message, button and colour settings when run,
 * on the activity returned by NavigationHelper.INSTANCE.requireActivity(). The single callback is
 * wrapped in a click listener for each button added and in a dismiss listener, so one function
 * receives POSITIVE, NEGATIVE or NEUTRAL, each with false. The four colour values go to an
 * AlertShowListener, which styles the buttons once the dialog is on screen.
 */
package app.bralatra.engine;

import androidx.appcompat.app.AlertDialog;
import app.bralatra.dialog.DialogResult;
import app.bralatra.navigation.NavigationHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlertRunnable implements Runnable {
    public final Integer negativeBackgroundColor;
    public final Integer negativeButtonRes;
    public final Integer negativeTextColor;
    public final Integer neutralButtonRes;
    public final Integer positiveBackgroundColor;
    /**
     * A primitive int, so a positive button is added on every run; the negative and neutral
     * buttons are added only when their resource ids are non-null.
     */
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
        // The cast drops the wildcard bounds so the field can be invoked directly with a
        // DialogResult and a Boolean.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(NavigationHelper.INSTANCE.requireActivity());
        if (titleRes != null) {
            builder.setTitle(titleRes.intValue());
        }
        // When both a title resource and a title string are given, the string wins because it is
        // set last; the message below follows the same rule.
        if (titleText != null) {
            builder.setTitle(titleText);
        }
        if (messageRes != null) {
            builder.setMessage(messageRes.intValue());
        }
        if (messageText != null) {
            builder.setMessage(messageText);
        }
        PositiveClickListener positiveClickListener = new PositiveClickListener(callback);
        builder.setPositiveButton(positiveRes, positiveClickListener);
        if (negativeRes != null) {
            NegativeClickListener negativeClickListener = new NegativeClickListener(callback);
            builder.setNegativeButton(negativeRes.intValue(), negativeClickListener);
        }
        if (neutralRes != null) {
            NeutralClickListener neutralClickListener = new NeutralClickListener(callback);
            builder.setNeutralButton(neutralRes.intValue(), neutralClickListener);
        }
        // Android dismisses the dialog after a button click, so the callback sees the button's
        // result first and then NEUTRAL from this listener; any other dismissal yields only
        // NEUTRAL.
        builder.setOnDismissListener(new DismissListener(callback));
        AlertDialog dialog = builder.create();
        // Styling waits for onShow because the dialog's button views are built only once show()
        // runs, so the listener must be attached before that call.
        dialog.setOnShowListener(new AlertShowListener(dialog, this.negativeTextColor, this.negativeBackgroundColor, this.positiveTextColor, this.positiveBackgroundColor));
        dialog.show();
    }
}
