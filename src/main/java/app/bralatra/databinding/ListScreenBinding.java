/*
 * Binds a PartnerViewModel's observable item list to a single RecyclerView. setViewModel sets bit
 * 2, invalidateAll sets bit 4, and a change in the registered list sets bit 1. Any of them makes
 * executeBindings re-register slot 0 and pass the current list to the RecyclerView setup.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import app.bralatra.sysmessage.ViewUtils;
import app.bralatra.viewmodel.NestedViewModel;
import app.bralatra.viewmodel.PartnerViewModel;
import app.bralatra.viewmodel.WTViewModelBase;

public final class ListScreenBinding extends AbstractListBinding2 {

    public long dirtyFlags;

    public ListScreenBinding(androidx.databinding.DataBindingComponent component, View root) {
        // Two slots: the root LinearLayoutCompat at 0 and the RecyclerView at 1.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, null));
    }

    private ListScreenBinding(androidx.databinding.DataBindingComponent component, View root, final Object[] bindings) {
        super(component, root, (RecyclerView) bindings[ 1 ]);
        dirtyFlags = -1L;
        list.setTag(null);
        ((LinearLayoutCompat) bindings[ 0 ]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PartnerViewModel partnerViewModel = viewModel;
        androidx.databinding.ObservableArrayList<NestedViewModel<WTViewModelBase>> items = null;
        // 7 covers all three bits, so every kind of change takes the same path.
        if ((dirtyFlags & 7) != 0) {
            if (partnerViewModel != null) {
                items = partnerViewModel.itemList;
            }
            // Registering slot 0 moves the list listener to the new model's list, or drops it for
            // a null model, so later adds and removals raise bit 1.
            updateRegistration(0, items);
        }
        if ((dirtyFlags & 7) != 0) {
            // Called again on each list change with the same list object; a null model passes a
            // null list.
            ViewUtils.setupRecyclerView(list, items, null, null, null, null, null);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int observableId) {
        switch (index) {
            case 0:
                return onChangeViewModelList((androidx.databinding.ObservableArrayList) object, observableId);
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Any variable id is treated as the view model.
        setViewModel((PartnerViewModel) object);
        return true;
    }

    @Override
    public final void setViewModel(PartnerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    /**
     * Returning true for observableId 0 makes the base class request a rebind for the changed
     * list.
     */
    private boolean onChangeViewModelList(androidx.databinding.ObservableArrayList observableList, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
    }
}
