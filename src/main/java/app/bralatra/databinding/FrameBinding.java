/*
 * Binds a single frame layout that has no bound expressions. It stores a FrameModel but draws
 * nothing from it and observes nothing, and its executeBindings only clears the pending flags.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import alarmlist.FrameModel;
import app.bralatra.lite.R;

public final class FrameBinding extends ItemBaseBinding4 {
    public FrameModel mModel;
    public long mDirtyFlags;

    public FrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private FrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        ((FrameLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Bit 2 is the only bit ever set; it keeps hasPendingBindings true until the next
            // executeBindings.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Stores the model without setting a dirty bit or requesting a rebind, since no view reads
        // it. Any variable id is accepted, and an object that is not a FrameModel throws on the
        // cast.
        this.mModel = (FrameModel) object;
        return true;
    }
}
