/*
 * Binds a ListModel's observable item list to a recycler view inside a relative layout. The list
 * is registered in slot 0, so inserts, removals and changes mark bit 1. Replacing the model marks
 * bit 2, and full invalidation sets bit 4. Any of the three bits re-reads the list and hands it to
 * ViewUtils.setupRecyclerView again.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import contextmenu.ListModel;
import app.bralatra.sysmessage.ViewUtils;

public final class RecyclerRowBinding extends RecyclerBinding {
    public long mDirtyFlags;

    public RecyclerRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two mapped views: the root layout at index 0 and the recycler view at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private RecyclerRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[1]);
        this.mDirtyFlags = -1;
        ((RelativeLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        } else {
            // Slot 0 is the only registered observable, so every other id returns false.
            return vHeader((ObservableArrayList<ListModel.ListItem>) object, fieldId);
        }
    }

    private boolean vHeader(ObservableArrayList<ListModel.ListItem> HeaderObservableArrayList, int fieldId) {
        // List callbacks report field id 0 for every kind of change.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        ObservableArrayList<ListModel.ListItem> headerGetHeader = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ListModel viewModel = this.mViewModel;
        // Mask 7 covers all three bits, so every pass does the same work. With a null model, slot
        // 0 is unregistered and a null list is passed on.
        if ((dirtyFlags & 7L) != 0L) {
            if (viewModel != null) {
                headerGetHeader = viewModel.items;
            }

            // Registering the same list again keeps the existing listener; a different list moves
            // slot 0 to that list.
            this.updateRegistration(0, headerGetHeader);
        }

        if ((dirtyFlags & 7L) != 0L) {
            ViewUtils.setupRecyclerView(this.recyclerView, headerGetHeader, null, null, null, null, null);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Every variable id is routed to the view model; the object must be a ListModel or null.
        this.setViewModel((ListModel) object);
        return true;
    }

    @Override
    public final void setViewModel(ListModel model) {
        this.mViewModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(2);
        this.requestRebind();
    }
}
