/*
 * Binds the contacts list of an AlarmSettingsContactListViewModel to a RecyclerView inside a
 * LinearLayout root. Setting the model or mutating the observed list sets bits in dirtyFlags and
 * requests a rebind. executeBindings then re-registers on the model's current list and passes it
 * to ViewUtils.setupRecyclerView. Bit 0x1 is the list, 0x2 the model and 0x4 a full invalidation.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import app.bralatra.sysmessage.ViewUtils;

import app.ui.settings.AlarmSettingsContactItemViewModel;
import app.ui.settings.AlarmSettingsContactListViewModel;

public final class HorizontalListBinding extends RecyclerListBinding3
{
    public long dirtyFlags = -1L;
    
    public HorizontalListBinding(final DataBindingComponent bindingComponent, final View view) {
        // Two slots: 0 is the LinearLayout root, and 1 is the RecyclerView handed to the
        // superclass.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
    }
    
    private HorizontalListBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, (RecyclerView) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                // Slot 0 is the one the contacts list is registered under in executeBindings.
                return this.onChangeRecyclerModelContacts((androidx.databinding.ObservableArrayList) o, n2);
            }
        }
    }
    
    private boolean onChangeRecyclerModelContacts(final androidx.databinding.ObservableArrayList contacts, final int n) {
        // Only property id 0 marks the list dirty; any other id returns false.
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return true;
        }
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
            // 4 is the full-refresh bit; it lies inside the 0x7 mask, so the first pass sets up
            // the list.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // Every variable id is routed to setRecyclerModel, so the value must be an
        // AlarmSettingsContactListViewModel or null.
        this.setRecyclerModel((AlarmSettingsContactListViewModel) o);
        return true;
    }
    
    @Override
    public final void setRecyclerModel(final AlarmSettingsContactListViewModel recyclerModel) {
        this.recyclerModel = recyclerModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        androidx.databinding.ObservableArrayList<AlarmSettingsContactItemViewModel> contacts = null;
        final AlarmSettingsContactListViewModel recyclerModel = this.recyclerModel;
        // Any of the three bits leads to the same work, because the list is the only input. For
        // example, a change on the observed list sets 0x1, and 0x1 & 0x7 is nonzero, so the list
        // is passed on again.
        final long n = dirtyFlags & 0x7L;
        if (n != 0L) {
            if (recyclerModel != null) {
                contacts = recyclerModel.contacts;
            }
            // With a null model, contacts stays null, which drops the observer from any previously
            // registered list.
            this.updateRegistration(0, contacts);
        }
        if (n != 0L) {
            // Only the item list is supplied; the other five arguments are null.
            ViewUtils.setupRecyclerView(this.recyclerView, contacts, null, null, null, null, null);
        }
    }
}
