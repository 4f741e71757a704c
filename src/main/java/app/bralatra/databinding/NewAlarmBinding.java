/*
 * Binds a NewAlarmButtonItem to a clickable row that contains one included item layout and an
 * icon. setVariable and invalidateAll set dirty bits and request a rebind. executeBindings then
 * gives the row a click listener and passes the item's button model to the included binding before
 * flushing it. The listener object is created once and reused, with its target item replaced on
 * each pass. A click calls onFabClicked on the item's root view model, but only when that model is
 * an AlarmListViewModelBase.
 */
package app.bralatra.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import alarmlist.NewAlarmButtonItem;
import app.bralatra.lite.R;
import c3.SafeClickKt;
import listeners.ActionListener;
import app.ui.settings.SettingItemViewModel;
import app.bralatra.viewmodel.AlarmListViewModelBase;
import app.bralatra.viewmodel.MainScreenViewModelBase;

public final class NewAlarmBinding extends AbstractPanelBinding {

    /**
     * Three slots: the root row in 0, the included layout in 1 and the icon, which mapBindings
     * finds by resource id, in 2.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(3);
    public static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES.setIncludes(0, new String[]{"item_alarmsettings_buttontext"}, new int[]{1}, new int[]{R.layout.item_alarmsettings_buttontext});
        (VIEW_IDS = new SparseIntArray()).put(R.id.dialog_nfc_icon, 2);
    }

    public ClickCallback callback;
    /**
     * Bit 0x1 marks observable slot 0 as changed, 0x2 marks a newly set settings item and 0x4
     * marks a full invalidation.
     */
    public long dirtyFlags = -1L;
    public final LinearLayout mboundView0;

    public NewAlarmBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, NewAlarmBinding.INCLUDES, NewAlarmBinding.VIEW_IDS));
    }

    // Receives the views and included bindings found once by mapBindings
    private NewAlarmBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 1, (AppCompatImageView) bindings[2], (ButtonTextBinding) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The row keeps a non-null string tag after binding, so View.findViewWithTag can still
        // locate it.
        this.mboundView0.setTag("newalarmroot");
        if (this.secondItem != null) {
            // setContainedBinding links the included binding to this one, so its rebind requests
            // go through this binding.
            setContainedBinding(((ImageToggleBinding) this.secondItem));
        }
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final NewAlarmButtonItem settings = (NewAlarmButtonItem) this.settings;
        SettingItemViewModel button;
        ClickCallback callbackToSet;
        // If settings is null, both the listener and the button stay null, so the row receives a
        // null listener and the included item a null model.
        if ((dirtyFlags & 0x6L) != 0L && settings != null) {
            button = settings.button;
            callbackToSet = this.callback;
            // The listener is created the first time it is needed; later passes only replace its
            // item, so the row keeps the same listener object.
            if (callbackToSet == null) {
                callbackToSet = new ClickCallback();
                this.callback = callbackToSet;
            }
            callbackToSet.item = settings;
        } else {
            button = null;
            callbackToSet = null;
        }
        if ((dirtyFlags & 0x6L) != 0x0L) {
            SafeClickKt.setEnabledAndSafeClickListener(this.mboundView0, callbackToSet, null, null);
            ((ImageToggleBinding) this.secondItem).setSettingsModel(button);
        }
        // Runs only after invalidateAll (0x4); a setVariable (0x2) on its own does not apply the
        // enabled state again.
        if ((dirtyFlags & 0x4L) != 0x0L) {
            ((ImageToggleBinding) this.secondItem).setEnabled(Boolean.TRUE);
        }
        ((ButtonTextBinding) this.secondItem).executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return ((ButtonTextBinding) this.secondItem).hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        ((ButtonTextBinding) this.secondItem).invalidateAll();
        this.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        ((ButtonTextBinding) this.secondItem).setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only observable slot 0 with a whole-object notification (fieldId 0) sets bit 0x1 and
        // reports a change; every other slot and field id returns false.
        boolean changed = false;
        switch (localFieldId) {
            default:
                changed = false;
                break;
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                    }
                    changed = true;
                    break;
                }
                break;
        }
        return changed;
    }

    @Override
    public final boolean setVariable(int variableId, final Object variable) {
        // The variable id is ignored; a value of another type throws ClassCastException, and null
        // clears settings, so the next pass gives the row a null listener.
        this.settings = (NewAlarmButtonItem) variable;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
        return true;
    }

    public static final class ClickCallback implements ActionListener {
        public NewAlarmButtonItem item;

        @Override
        public final void onClick() {
            MainScreenViewModelBase viewModel;
            Object vm;
            // If get() returns null or an object of another type, instanceof is false and the
            // click is ignored.
            if ((vm = this.item.rootViewModelRef.get()) instanceof AlarmListViewModelBase) {
                viewModel = (AlarmListViewModelBase) vm;
            } else {
                viewModel = null;
            }
            if (viewModel != null) {
                viewModel.onFabClicked();
            }
        }
    }
}
