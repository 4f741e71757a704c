package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import alarmlist.ListItemViewModel;

public abstract class ItemBaseBinding4 extends ViewDataBinding {
    /**
     * Shared model slot; each subclass casts it to its own model type.
     */
    public ListItemViewModel viewModel;

    public ItemBaseBinding4(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
