/*
 * Base binding that keeps a SwitchListViewModel.SwitchData for subclasses to set through
 * setViewModel; the super call reserves no observable-field slots.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.settings.SwitchListViewModel;

public abstract class StateBaseBinding extends ViewDataBinding {
    public StateBaseBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
    public SwitchListViewModel.SwitchData viewModel;
    public abstract void setViewModel(SwitchListViewModel.SwitchData viewModel);
}
