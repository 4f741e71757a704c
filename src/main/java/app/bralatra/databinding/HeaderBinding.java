/*
 * Base binding for a settings header made of five included alert-button bindings, two icons and
 * three labels, with an AlarmSettingsPersonalViewModel field. Subclasses fill that field through
 * setViewModel. Each included button is a separate binding object held as a field, not a plain
 * view.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.AlarmSettingsPersonalViewModel;

public abstract class HeaderBinding extends ViewDataBinding {

    public final AlertButtonViewBinding firstButton;

    public final AlertButtonViewBinding secondButton;

    public final AlertButtonViewBinding thirdButton;

    public final AlertButtonViewBinding fourthButton;

    public final AlertButtonViewBinding fifthButton;

    public final AppCompatImageView firstIcon;

    public final AppCompatImageView secondIcon;

    public final AppCompatTextView firstLabel;

    public final AppCompatTextView secondLabel;

    public final AppCompatTextView thirdLabel;

    public AlarmSettingsPersonalViewModel mViewModel;

    public HeaderBinding(Object bindingComponent, View root, AlertButtonViewBinding firstButton, AlertButtonViewBinding secondButton, AlertButtonViewBinding thirdButton, AlertButtonViewBinding fourthButton, AlertButtonViewBinding fifthButton, AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatTextView firstLabel, AppCompatTextView secondLabel, AppCompatTextView thirdLabel) {
        // Reserves 20 observable slots for a subclass, so any slot index it passes to
        // updateRegistration has to fall below 20.
        super(bindingComponent, root, 20);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    public abstract void setViewModel(AlarmSettingsPersonalViewModel viewModel);
}
