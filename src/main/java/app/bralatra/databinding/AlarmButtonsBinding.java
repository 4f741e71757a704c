/*
 * Binds an AlarmButtonsState to a layout with two text labels and two included small-icon buttons,
 * each driven by its own ImagePairBinding. Changes are kept as bits in mDirtyFlags. setVariable,
 * the listeners on the two ObservableFields and invalidateAll each set a bit and ask for a rebind.
 * executeBindings then clears the bits, writes only the affected values into the views and flushes
 * both child bindings. The children are invalidated and given the lifecycle owner together with
 * this binding.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bralatra.lite.R;
import app.bralatra.backup.AlarmButtonsState;
import app.ui.settings.SettingItemViewModel;

public final class AlarmButtonsBinding extends AbstractSimpleBinding {
    /**
     * Five mapped slots: slots 1 and 2 are the label views, and the two layouts included in the
     * root at slot 0 are bound into slots 3 and 4.
     */
    public static final IncludedLayouts includes;
    public final ImagePairBinding firstButton;
    public final ImagePairBinding secondButton;
    public final AppCompatTextView labelTop;
    public final AppCompatTextView labelBottom;
    /**
     * Bit 0x1 marks a firstButtonModel change, 0x2 a secondButtonModel change, 0x4 a new state
     * from setVariable and 0x8 a full invalidation; every access holds the lock on this.
     */
    public long mDirtyFlags;

    static {
        includes = new IncludedLayouts(5);
        includes.setIncludes(0, new String[]{"item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon"}, new int[]{3, 4}, new int[]{R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon});
    }

    public AlarmButtonsBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, null));
    }

    private AlarmButtonsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, 2);
        // All bits start set, but invalidateAll at the end of the constructor replaces the value
        // with 8.
        this.mDirtyFlags = -1L;
        ((LinearLayout) array[0]).setTag((Object) null);
        this.firstButton = (ImagePairBinding) array[3];
        final ViewDataBinding viewDataBinding = this.firstButton;
        if (viewDataBinding != null) {
            setContainedBinding(viewDataBinding);
        }
        this.secondButton = (ImagePairBinding) array[4];
        final ViewDataBinding viewDataBinding2 = this.secondButton;
        if (viewDataBinding2 != null) {
            setContainedBinding(viewDataBinding2);
        }
        this.labelTop = (AppCompatTextView) array[1];
        this.labelTop.setTag((Object) null);
        this.labelBottom = (AppCompatTextView) array[2];
        this.labelBottom.setTag((Object) null);
        root.setTag(R.id.dataBinding, (Object) this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        final long mDirtyFlags;
        // The flags are read and cleared under the lock, so a change that arrives while views are
        // being written sets fresh bits for the next pass and is not lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final AlarmButtonsState mDetailViewModel = super.detailViewModel;
        SettingItemViewModel getBValue = null;
        String labelTopText = null;
        String labelBottomText = null;
        SettingItemViewModel settingItemViewModel = null;
        // Each mask joins one trigger bit with 0x4 and 0x8, so a new state or a full invalidation
        // re-reads everything. Example: only firstButtonModel fires, giving flags 0x1; 0xD matches
        // but 0xC and 0xE do not, so only firstButton gets a new model.
        if ((0xFL & mDirtyFlags) != 0x0L) {
            if ((mDirtyFlags & 0xCL) != 0x0L && mDetailViewModel != null) {
                labelTopText = mDetailViewModel.secondaryText;
                labelBottomText = mDetailViewModel.primaryText;
            }
            if ((mDirtyFlags & 0xDL) != 0x0L) {
                final ObservableField firstButtonModel = mDetailViewModel != null ? mDetailViewModel.firstButtonModel : null;
                // Points listener slot 0 at the current state's field and drops the old
                // registration; with a null state the slot is unregistered and firstButton
                // receives null.
                super.updateRegistration(0, firstButtonModel);
                if (firstButtonModel != null) {
                    settingItemViewModel = (SettingItemViewModel) firstButtonModel.get();
                }
            }
            if ((mDirtyFlags & 0xEL) != 0x0L) {
                final ObservableField secondButtonModel = mDetailViewModel != null ? mDetailViewModel.secondButtonModel : null;
                super.updateRegistration(1, secondButtonModel);
                if (secondButtonModel != null) {
                    getBValue = (SettingItemViewModel) secondButtonModel.get();
                }
            }
        }
        if ((mDirtyFlags & 0xDL) != 0x0L) {
            this.firstButton.setSettingsModel(settingItemViewModel);
        }
        // Both buttons are enabled only on a full invalidation; data changes never touch their
        // enabled state.
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            this.firstButton.setEnabled(true);
            this.secondButton.setEnabled(true);
        }
        if ((mDirtyFlags & 0xEL) != 0x0L) {
            this.secondButton.setSettingsModel(getBValue);
        }
        if ((mDirtyFlags & 0xCL) != 0x0L) {
            // The net mapping is that labelTop shows primaryText and labelBottom shows
            // secondaryText; with a null state both get null.
            TextViewBindingAdapter.setText(this.labelTop, labelBottomText);
            TextViewBindingAdapter.setText(this.labelBottom, labelTopText);
        }
        this.firstButton.executePendingBindings();
        this.secondButton.executePendingBindings();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 1: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                        return true;
                    }
                }
                return false;
            }
            case 0: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.firstButton.hasPendingBindings()) {
            return true;
        }
        if (this.secondButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 8 is contained in every mask in executeBindings, so the
            // full rebind covers whatever bits it replaces.
            this.mDirtyFlags = 8L;
        }
        this.firstButton.invalidateAll();
        this.secondButton.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.firstButton.setLifecycleOwner(lifecycleOwner);
        this.secondButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // variableId is not checked, and an argument that is not an AlarmButtonsState fails the
        // cast. Bit 0x4 then matches 0xC, 0xD and 0xE, so the labels and both buttons refresh and
        // both observables are re-registered on the new state.
        super.detailViewModel = (AlarmButtonsState) o;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
        return true;
    }
}
