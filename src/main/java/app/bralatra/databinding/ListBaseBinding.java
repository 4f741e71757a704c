/*
 * Abstract list-screen binding exposing a RecyclerView and a ContactSelectorViewModel set through
 * the subclasses' setViewModel; the 2 passed up reserves two observable slots, which
 * LargeIconButtonListBinding uses for its list and its save button.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.viewmodel.ContactSelectorViewModel;

public abstract class ListBaseBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public ContactSelectorViewModel viewModel;

    public ListBaseBinding(Object _bindingComponent, View _root, RecyclerView recyclerView2) {
        super(_bindingComponent, _root, 2);
        this.recyclerView = recyclerView2;
    }

    public abstract void setViewModel(ContactSelectorViewModel viewModel);
}
