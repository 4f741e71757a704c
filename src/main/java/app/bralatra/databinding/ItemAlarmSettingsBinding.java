/*
 * Abstract binding whose subclasses receive a NumberPickerViewModel through setViewModel; it holds
 * that reference and reserves four local observable-field slots.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.settings.NumberPickerViewModel;

public abstract class ItemAlarmSettingsBinding extends ViewDataBinding {
    public NumberPickerViewModel viewModel;

    public abstract void setViewModel(NumberPickerViewModel viewModel);

    public ItemAlarmSettingsBinding(java.lang.Object bindingComponent, View root) {
        super(bindingComponent, root, 4);
    }
}
