/*
 * Colours the negative and positive buttons of an AlertDialog once it is shown, resolving each
 * colour resource through ContextCompat against the application context from NavigationHelper.
 * Each of the four colours is optional, and a null leaves that part of the button as the theme
 * draws it. Setting a background also raises the button to 4 px elevation and, when its layout
 * params support margins, gives it a 48 px start margin.
 */
package app.bralatra.engine;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.bralatra.navigation.NavigationHelper;

public final class AlertShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    /**
     * These four values are colour resource ids, not colour ints; onShow turns each one into a
     * colour with ContextCompat.getColor.
     */
    public final Integer negativeTextColor;
    public final Integer negativeBackgroundColor;
    public final Integer positiveTextColor;
    public final Integer positiveBackgroundColor;

    public AlertShowListener(AlertDialog dialog, Integer negativeTextColor, Integer negativeBackgroundColor, Integer positiveTextColor, Integer positiveBackgroundColor) {
        this.dialog = dialog;
        this.negativeTextColor = negativeTextColor;
        this.negativeBackgroundColor = negativeBackgroundColor;
        this.positiveTextColor = positiveTextColor;
        this.positiveBackgroundColor = positiveBackgroundColor;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // -2 is the negative button, -1 the positive one
        Button negativeButton = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Integer num = this.negativeTextColor;
        if (num != null) {
            negativeButton.setTextColor(ContextCompat.getColor(NavigationHelper.INSTANCE.getAppContext(), num.intValue()));
        }
        Integer num2 = this.negativeBackgroundColor;
        // Stays null unless the positive button gets a background and its layout params turn out
        // to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams positiveLayoutParams = null;
        if (num2 != null) {
            negativeButton.setBackgroundColor(ContextCompat.getColor(NavigationHelper.INSTANCE.getAppContext(), num2.intValue()));
            negativeButton.setElevation(4.0f);
            ViewGroup.LayoutParams layoutParams = negativeButton.getLayoutParams();
            // Only margin-capable params can take a start margin; for any other kind the margin
            // step is skipped and only colour and elevation change.
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (marginLayoutParams != null) {
                marginLayoutParams.setMarginStart(48);
                // The changed params are set again so the button is laid out with the new margin.
                negativeButton.setLayoutParams(marginLayoutParams);
            }
        }
        Button positiveButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Integer num3 = this.positiveTextColor;
        if (num3 != null) {
            positiveButton.setTextColor(ContextCompat.getColor(NavigationHelper.INSTANCE.getAppContext(), num3.intValue()));
        }
        Integer num4 = this.positiveBackgroundColor;
        // Mirrors the negative branch: background colour, 4 px elevation, then a 48 px start
        // margin if the params allow it.
        if (num4 != null) {
            positiveButton.setBackgroundColor(ContextCompat.getColor(NavigationHelper.INSTANCE.getAppContext(), num4.intValue()));
            positiveButton.setElevation(4.0f);
            ViewGroup.LayoutParams layoutParams2 = positiveButton.getLayoutParams();
            if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                positiveLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams2;
            }
            if (positiveLayoutParams != null) {
                positiveLayoutParams.setMarginStart(48);
                positiveButton.setLayoutParams(positiveLayoutParams);
            }
        }
    }
}
