package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.AlarmSettingsPersonalViewModel;

/**
 * Holds five included alert button bindings, two icons and three labels for an
 * AlarmSettingsPersonalViewModel. A subclass does the binding.
 */
public abstract class HeaderBinding extends ViewDataBinding {

    public final ButtonBindingBase firstButton;

    public final ButtonBindingBase secondButton;

    public final ButtonBindingBase thirdButton;

    public final ButtonBindingBase fourthButton;

    public final ButtonBindingBase fifthButton;

    public final AppCompatImageView firstIcon;

    public final AppCompatImageView secondIcon;

    public final AppCompatTextView firstLabel;

    public final AppCompatTextView secondLabel;

    public final AppCompatTextView thirdLabel;

    public AlarmSettingsPersonalViewModel mViewModel;

    public HeaderBinding(Object bindingComponent, View root, ButtonBindingBase firstButton, ButtonBindingBase secondButton, ButtonBindingBase thirdButton, ButtonBindingBase fourthButton, ButtonBindingBase fifthButton, AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatTextView firstLabel, AppCompatTextView secondLabel, AppCompatTextView thirdLabel) {
        // Reserves 20 local observable slots, so subclasses must register with ids 0 to 19.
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
