/*
 * Binds a single icon view from an AlarmButtonItem: the resource id of the item's icon becomes the
 * image source, and its tint colour becomes the background. Bit 1 marks a new view model and bit 2
 * a full refresh; either one, tested with mask 3, makes executeBindings rewrite both properties.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;
import badges.AlarmButtonItem;

public final class SmallIconBinding extends IconBaseBinding {
    public long mDirtyFlags;
    public final AppCompatImageView icon;

    public SmallIconBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private SmallIconBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        super(bindingComponent, root);
        this.mDirtyFlags = -1;
        this.icon = (AppCompatImageView) bindings[0];
        // The icon carries a fixed text tag rather than a cleared one.
        this.icon.setTag("iconsmall");
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is ignored; any value is cast to AlarmButtonItem.
        setViewModel((AlarmButtonItem) variable);
        return true;
    }

    @Override // app.bralatra.databinding.IconBaseBinding
    public final void setViewModel(AlarmButtonItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so field changes never trigger a rebind; only setViewModel
        // and invalidateAll do.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        int iconValueId;
        int iconTintValue = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AlarmButtonItem viewModelValue = this.viewModel;
        // Example: setViewModel(null) sets flags 1; (1 & 3) is non-zero but the model is null, so
        // source 0 and background colour 0 are applied.
        if ((dirtyFlags & 3) == 0 || viewModelValue == null) {
            iconValueId = 0;
        } else {
            iconValueId = viewModelValue.icon.resId;
            iconTintValue = viewModelValue.tintColor();
        }
        if ((dirtyFlags & 3) != 0) {
            // On each pass the background is set before the source, both from the values computed
            // above.
            androidx.activity.AppUtils.setBackgroundBinding(this.icon, iconTintValue);
            androidx.activity.AppUtils.setSrcCompat(this.icon, iconValueId);
        }
    }
}
