/*
 * Shows one string in a title text view and also passes it to a visibility helper for the
 * enclosing layout. setText stores the string in the inherited text field, sets bit 0x1 and
 * requests a rebind, and executeBindings then applies it to both views. The binding registers no
 * observables and accepts nothing through setVariable, so setText is its only input.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bralatra.lite.R;

public final class ShareLinkBinding extends DescriptionInfoBinding
{
    public long dirtyFlags = -1L;
    public final LinearLayoutCompat rootView;
    public final AppCompatTextView titleView;

    public ShareLinkBinding(final DataBindingComponent dataBindingComponent, final View view) {
        // Two tagged views fill slots 0 and 1; there are no includes and no views found by id,
        // hence the two nulls.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, (ViewDataBinding.IncludedLayouts)null, (SparseIntArray)null));
    }

    // Receives the views found once by mapBindings
    private ShareLinkBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] mapBindings) {
        super(dataBindingComponent, view);
        this.rootView = (LinearLayoutCompat)mapBindings[0];
        // Clearing the tags that mapBindings matched on leaves the root and the title free for
        // ordinary tags.
        this.rootView.setTag((Object)null);
        this.titleView = (AppCompatTextView)mapBindings[1];
        this.titleView.setTag((Object)null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String text = super.text;
        // The mask covers both setText (0x1) and invalidateAll (0x2), so the first pass after
        // construction runs even if setText was never called, passing a null text.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            BindingAdapters.setVisibleIfNotEmpty(this.rootView, text);
            TextViewBindingAdapter.setText(this.titleView, text);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone is enough to trigger the update in executeBindings.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int id, Object obj, int localFieldId) {
        // No observable fields are registered, so there is no change to react to.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the text can only be supplied through setText.
        return false;
    }

    @Override
    public final void setText(final String text) {
        super.text = text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }
}
