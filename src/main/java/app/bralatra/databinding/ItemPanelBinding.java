/*
 * Abstract binding for a panel driven by an AlarmSettingsPersonalViewModel through setViewModel;
 * the superclass call reserves one local observable-field slot.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.settings.AlarmSettingsPersonalViewModel;

public abstract class ItemPanelBinding extends ViewDataBinding {
    public AlarmSettingsPersonalViewModel viewModel;

    public abstract void setViewModel(AlarmSettingsPersonalViewModel viewModel);

    public ItemPanelBinding(java.lang.Object bindingComponent, View root) {
        super(bindingComponent, root, 1);
    }
}
