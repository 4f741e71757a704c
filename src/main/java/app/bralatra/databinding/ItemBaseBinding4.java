/*
 * Common base for item bindings whose model is a NestedViewModel; each subclass passes its own
 * observable slot count and assigns viewModel in setVariable.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.NestedViewModel;

public abstract class ItemBaseBinding4 extends ViewDataBinding {
    public NestedViewModel<?> viewModel;

    public ItemBaseBinding4(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
