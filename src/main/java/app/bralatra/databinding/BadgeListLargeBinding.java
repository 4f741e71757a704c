/*
 * Turns a BadgeListViewModel into a horizontal list. setViewModel stores the model and sets bit 1,
 * and executeBindings hands the model's badges and its itemCache to ViewUtils.setupRecyclerView.
 * The flags are read and cleared under the binding's lock, so a change made during a pass is kept
 * for the next one. No field is observed, so a changed badge list shows only after setViewModel or
 * invalidateAll.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import app.bralatra.sysmessage.ViewUtils;
import badges.BadgeListViewModel;

/**
 * Binds badge_list_large: the root RecyclerView shows a BadgeListViewModel's badges in a
 * horizontal row through the view model's own adapter. Dirty bits: 1 is a new view model, 2 a
 * full rebind.
 */
public class BadgeListLargeBinding extends SimpleBinding {
    public final RecyclerView badgeList;
    public long mDirtyFlags;

    public BadgeListLargeBinding(DataBindingComponent bindingComponent, View root) {
        // One slot is enough: the only mapped view is the root, which is the list itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private BadgeListLargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // invalidateAll at the end of the constructor replaces this with the full-rebind bit.
        this.mDirtyFlags = -1L;
        this.badgeList = (RecyclerView) bindings[0];
        // Clears the layout tag that mapBindings matched; the root's tag then points at this
        // binding.
        this.badgeList.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is treated as the view model; a value of another type throws
        // ClassCastException.
        setViewModel((BadgeListViewModel) variable);
        return true;
    }

    public final void setViewModel(BadgeListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed: the badges are fixed for the view model's lifetime.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BadgeListViewModel viewModel = this.mViewModel;
        // 3 covers a new model (1) and a full rebind (2). With a null model the list is left as it
        // was, so clearing the model does not empty it.
        if ((dirtyFlags & 3L) != 0L && viewModel != null) {
            ViewUtils.setupRecyclerView(this.badgeList, viewModel.badges, viewModel.itemCache, null, "HORIZONTAL", null, null);
        }
    }
}
