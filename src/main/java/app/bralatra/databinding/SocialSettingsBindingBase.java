/*
 * Abstract base for the social settings binding: it holds the included button binding from a
 * subclass and the current AlarmSettingsContactListViewModel, and it reserves four local
 * observable-field slots.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.settings.AlarmSettingsContactListViewModel;

public abstract class SocialSettingsBindingBase extends ViewDataBinding {
    public final ButtonBindingBase includedButton;

    public AlarmSettingsContactListViewModel viewModel;

    public abstract void setViewModel(AlarmSettingsContactListViewModel viewModel);

    public SocialSettingsBindingBase(java.lang.Object bindingComponent, View root, ButtonBindingBase includedButton) {
        super(bindingComponent, root, 4);
        this.includedButton = includedButton;
    }
}
