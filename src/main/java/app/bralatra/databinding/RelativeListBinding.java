/*
 * Binds the tone list of an AlarmSettingsPersonalViewModel to a RecyclerView under a
 * RelativeLayout root. setPanelModel and changes to the observed list set dirty bits and request a
 * rebind. executeBindings reads getFsettTonesList from the current model, re-registers on it and
 * passes it to ViewUtils.setupRecyclerView. Bit 0x1 is the list, 0x2 the model and 0x4 a full
 * invalidation.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import app.bralatra.sysmessage.ViewUtils;

import app.ui.settings.AlarmSettingsPersonalViewModel;
import app.ui.settings.ToneSettingItem;

public final class RelativeListBinding extends RecyclerSheetBinding
{
    public long dirtyFlags = -1L;
    
    public RelativeListBinding(final DataBindingComponent bindingComponent, final View view) {
        // Slot 0 is the RelativeLayout root, and slot 1 is the RecyclerView passed to the
        // superclass.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
    }
    
    private RelativeListBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, (RecyclerView) bindings[1]);
        ((RelativeLayout) bindings[0]).setTag(null);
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
                return this.onChangePanelModelToneItems((androidx.databinding.ObservableArrayList) o, n2);
            }
        }
    }
    
    private boolean onChangePanelModelToneItems(final androidx.databinding.ObservableArrayList toneItems, final int n) {
        // The list is observed in slot 0, and only property id 0 marks it dirty; other ids return
        // false.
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
            // Bit 0x4 falls in the 0x7 mask, so the first pass sets up the list even before any
            // model is set, then with a null list.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // Every variable id is sent to setPanelModel, so the value must be an
        // AlarmSettingsPersonalViewModel or null.
        this.setPanelModel((AlarmSettingsPersonalViewModel) o);
        return true;
    }
    
    @Override
    public final void setPanelModel(final AlarmSettingsPersonalViewModel mPanelModel) {
        this.mPanelModel = mPanelModel;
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
        androidx.databinding.ObservableArrayList<ToneSettingItem> toneItems = null;
        final AlarmSettingsPersonalViewModel mPanelModel = this.mPanelModel;
        // The list is the only input, so any of the three bits triggers the same work. Setting a
        // new model sets 0x2, and the list is then read from that model.
        final long n = dirtyFlags & 0x7L;
        if (n != 0L) {
            if (mPanelModel != null) {
                // getFsettTonesList is called on each pass, so if the model returns a different
                // list instance, the observer moves to that instance.
                toneItems = mPanelModel.getFsettTonesList();
            }
            this.updateRegistration(0, toneItems);
        }
        if (n != 0L) {
            // Only the item list is passed; the other arguments are null.
            ViewUtils.setupRecyclerView(this.recyclerView, toneItems, null, null, null, null, null);
        }
    }
}
