/*
 * Abstract binding base that holds a recycler view and an AlarmSettingsContactListViewModel, with
 * an abstract setter for the model.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.settings.AlarmSettingsContactListViewModel;

public abstract class RecyclerListBinding3 extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public AlarmSettingsContactListViewModel recyclerModel;

    public RecyclerListBinding3(Object _bindingComponent, View _root, RecyclerView recyclerView) {
        // Declares a single local observable slot, id 0, for subclasses.
        super(_bindingComponent, _root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setRecyclerModel(AlarmSettingsContactListViewModel recyclerModel);
}
