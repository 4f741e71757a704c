/*
 * Binding for a layout whose only bound view is its LinearLayout root. It has no variables and
 * observes nothing, so its dirty flag only records that an empty binding pass is still pending.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;

public final class EmptyLinearBinding extends NoViewBinding
{
    public long dirtyFlags = -1L;
    
    public EmptyLinearBinding(final DataBindingComponent bindingComponent, final View view) {
        // One slot is mapped: index 0, the root layout.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null));
    }
    
    private EmptyLinearBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view);
        ((LinearLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Nothing is ever registered for observation, so no field change can require a rebind.
        return false;
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // Accepts and ignores any variable, reporting it as handled.
        return true;
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            this.dirtyFlags = 0L;
        }
    }
}
