/*
 * Base binding for a screen that shows a PartnerViewModel in one RecyclerView; it reserves a
 * single observable slot, which the concrete binding uses to watch the view model's item list.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.viewmodel.PartnerViewModel;

public abstract class AbstractListBinding2 extends ViewDataBinding {

    public final RecyclerView list;

    public PartnerViewModel viewModel;

    public AbstractListBinding2(Object component, View root, RecyclerView list) {
        super(component, root, 1);
        this.list = list;
    }

    public abstract void setViewModel(PartnerViewModel viewModel);
}
