/*
 * Base binding holding one RecyclerView and a SettingsViewModel field. It reserves one observed
 * slot, and subclasses decide in setViewModel how the model is stored and shown.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.viewmodel.SettingsViewModel;

public abstract class RecyclerBinding2 extends ViewDataBinding {

    public SettingsViewModel mViewModel;

    public final RecyclerView recyclerView;

    public RecyclerBinding2(Object bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(SettingsViewModel viewModel);
}
