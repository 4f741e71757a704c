package app.bralatra.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import alarmlist.FrameModel;
import app.bralatra.lite.R;

/**
 * Binds no expressions. e() only clears the flags, and p() ignores every change.
 */
public final class FrameBinding extends ItemBaseBinding4 {
    public long mDirtyFlags;

    public FrameBinding(androidx.databinding.f_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 1, null, null));
    }

    private FrameBinding(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        ((FrameLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.l();
    }

    @Override
    public final boolean k() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void l() {
        synchronized(this) {
            // Bit 2 is the only flag this class ever sets.
            this.mDirtyFlags = 2L;
        }

        this.r();
    }

    @Override
    public final boolean p(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void e() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean t(Object object) {
        // Stores the model without setting a dirty bit or asking for a rebind. A value that is not
        // a FrameModel throws ClassCastException, while null passes the cast.
        this.mModel = (FrameModel) object;
        return true;
    }
}
