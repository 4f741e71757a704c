/*
 * Adds no views or logic of its own; it only fixes the type that including layouts cast their
 * item_alarmsettings_button binding to, as PanelAlarmsettingsPersonalBinding does for its five
 * buttons.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Base binding of item_alarmsettings_button as the panels and dialogs that include it hold it;
 * AlarmSettingsButtonBinding binds it. Item and enabled state are set through ButtonBindingBase.
 */
public abstract class AlertButtonViewBinding extends ButtonBindingBase {
    /**
     * Passes the two icons and two labels unchanged, in this order, to ButtonBindingBase.
     */
    public AlertButtonViewBinding(final Object bindingComponent, final View view, final AppCompatImageView iconOne, final AppCompatImageView iconTwo, final AppCompatTextView labelOne, final AppCompatTextView labelTwo) {
        super(bindingComponent, view, iconOne, iconTwo, labelOne, labelTwo);
    }
}
