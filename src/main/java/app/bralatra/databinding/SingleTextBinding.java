/*
 * Binds an AlarmTitleItem's hashKey into a single text view inside a LinearLayout. The binding has
 * no observables: only setVariable or invalidateAll set dirty bits, and executeBindings then
 * rewrites the text.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alarmlist.AlarmTitleItem;
import app.bralatra.lite.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class SingleTextBinding extends ItemBaseBinding4 {

    // final og mutable felter
    public final AppCompatTextView textView;

    /**
     * Bits: 1 viewModel set, 2 full invalidation. The initial -1 is replaced with 2 by the
     * constructor's invalidateAll.
     */
    public long dirtyFlags = -1L;

    public SingleTextBinding(DataBindingComponent bindingComponent, View root) {
        // Kald til ViewDataBinding constructoren med nødvendige argumenter
        super(bindingComponent, root, 0);

        // Two entries: index 0 is the root LinearLayout, index 1 the text view.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null);
        final LinearLayout mboundView0 = (LinearLayout) bindings[0];
        this.textView = (AppCompatTextView) bindings[1];

        mboundView0.setTag(null);
        this.textView.setTag(null);

        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L; // markér dirty
        }
        requestRebind();     // trigger execution
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Any variableId is accepted; a value that is not an AlarmTitleItem fails the cast with
        // ClassCastException.
        this.viewModel = (AlarmTitleItem) value;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(2);
        requestRebind();

        return true;
    }


    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        String title = null;
        AlarmTitleItem model = (AlarmTitleItem) viewModel;

        // 3 = 1|2, so either a new item or a full invalidation re-reads hashKey. With a null
        // model, title stays null and the text view is cleared.
        if (((dirty & 3L) != 0L) && model != null) {
            title = model.hashKey;
        }

        if ((dirty & 3L) != 0L) {
            TextViewBindingAdapter.setText(textView, title);
        }
    }
}
