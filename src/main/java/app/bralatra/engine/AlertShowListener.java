package app.bralatra.engine;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Restyles the dialog buttons once they exist. Each colour is applied only when it is not null.
 */
public final class AlertShowListener implements DialogInterface.OnShowListener {
    public final androidx.appcompat.app.b_2 dialog;
    public final Integer negativeTextColor;
    public final Integer negativeBackgroundColor;
    public final Integer positiveTextColor;
    public final Integer positiveBackgroundColor;

    public AlertShowListener(androidx.appcompat.app.b_2 dialog, Integer negativeTextColor, Integer negativeBackgroundColor, Integer positiveTextColor, Integer positiveBackgroundColor) {
        this.dialog = dialog;
        this.negativeTextColor = negativeTextColor;
        this.negativeBackgroundColor = negativeBackgroundColor;
        this.positiveTextColor = positiveTextColor;
        this.positiveBackgroundColor = positiveBackgroundColor;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // -2 is the negative button, -1 the positive one
        Button negativeButton = this.dialog.j(-2);
        Integer num = this.negativeTextColor;
        if (num != null) {
            negativeButton.setTextColor(androidx.activity.q_2.j(num.intValue()));
        }
        Integer num2 = this.negativeBackgroundColor;
        ViewGroup.MarginLayoutParams positiveLayoutParams = null;
        if (num2 != null) {
            negativeButton.setBackgroundColor(androidx.activity.q_2.j(num2.intValue()));
            // Elevation and margin are in pixels. The 48-pixel start margin is applied only when
            // the button's layout params are MarginLayoutParams.
            negativeButton.setElevation(4.0f);
            ViewGroup.LayoutParams layoutParams = negativeButton.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (marginLayoutParams != null) {
                marginLayoutParams.setMarginStart(48);
                negativeButton.setLayoutParams(marginLayoutParams);
            }
        }
        // The positive button gets the same styling rules as the negative one.
        Button positiveButton = this.dialog.j(-1);
        Integer num3 = this.positiveTextColor;
        if (num3 != null) {
            positiveButton.setTextColor(androidx.activity.q_2.j(num3.intValue()));
        }
        Integer num4 = this.positiveBackgroundColor;
        if (num4 != null) {
            positiveButton.setBackgroundColor(androidx.activity.q_2.j(num4.intValue()));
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
