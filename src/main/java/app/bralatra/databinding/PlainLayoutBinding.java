/*
 * Binds a plain LinearLayout that has no binding expressions. The variable, an AlarmButtonsState,
 * is stored in detailViewModel but not read by this class, and executeBindings only clears the
 * dirty flags.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class PlainLayoutBinding extends AbstractSimpleBinding {

    public long mDirtyFlags = -1L;

    public PlainLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private PlainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange has nothing to dispatch and always returns
        // false.
        super(bindingComponent, root, 0);
        LinearLayout rootLayoutView = (LinearLayout) bindings[0];
        rootLayoutView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x2 stands for invalidateAll; it keeps hasPendingBindings true until executeBindings
            // runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Binds the layout's single variable.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No dirty bit is set and no rebind is requested, since no view in the layout depends on
        // the value.
        detailViewModel = (app.bralatra.backup.AlarmButtonsState) variable;
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view is updated; the pass only resets the flags.
            mDirtyFlags = 0L;
        }
    }
}
