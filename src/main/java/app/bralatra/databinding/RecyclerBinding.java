/*
 * Abstract binding base that holds a recycler view and a ListModel, with one observable slot that
 * RecyclerRowBinding uses for the model's item list.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import contextmenu.ListModel;

public abstract class RecyclerBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public ListModel mViewModel;

    public RecyclerBinding(Object _bindingComponent, View _root, RecyclerView recyclerView) {
        super(_bindingComponent, _root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ListModel viewModel);
}
