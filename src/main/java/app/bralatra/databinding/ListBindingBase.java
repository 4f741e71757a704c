/*
 * Holds a RecyclerView and an AlarmSettingsPersonalViewModel field. It reserves one observable
 * slot and leaves setItems abstract, so the subclass decides how the model reaches the list.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.settings.AlarmSettingsPersonalViewModel;

public abstract class ListBindingBase extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public AlarmSettingsPersonalViewModel items;

    public ListBindingBase(final Object bindingComponent, final View view, final RecyclerView recyclerView) {
        super(bindingComponent, view, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setItems(final AlarmSettingsPersonalViewModel items);
}
