/*
 * Binds a panel whose root click goes to the partner list and whose included toggle row shows a
 * call-to-action item. A MembershipsListItemViewModel set through setVariable supplies an
 * observable ctaItem field that feeds the row, and a PartnerActionHandler built around it is
 * attached as the root's click listener. Bit 1 marks a ctaItem change, bit 2 a change reported for
 * the toggle child, bit 4 a new view model and bit 8 a full refresh.
 */
package app.bralatra.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;

import listeners.ActionListener;
import alarmlist.MembershipsListItemViewModel;
import alarmlist.PartnerListViewModel;
import app.bralatra.lite.R;
import c3.SafeClickKt;
import app.ui.settings.SettingItemViewModel;

public final class NewPartnerBinding extends AbstractPanelBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray sViewsWithIds;
    public PartnerActionHandler mPartnerActionHandlerOnActionImpl;
    public long mDirtyFlags;
    public final LinearLayout mboundView0;

    static {
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(3);
        includes = layouts;
        // The button-text layout is included into the root and bound in slot 1; dialog_nfc_icon
        // has no binding tag and is placed in slot 2 by its id.
        layouts.setIncludes(0, new String[]{"item_alarmsettings_buttontext"}, new int[]{1}, new int[]{R.layout.item_alarmsettings_buttontext});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_nfc_icon, 2);
    }

    public NewPartnerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }

    private NewPartnerBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // The 2 reserves two observable slots, which onFieldChange treats as ctaItem (0) and the
        // toggle binding (1).
        super(bindingComponent, root, 2, (AppCompatImageView) bindings[2], (ImageToggleBinding) bindings[1]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Unlike the other views here, the root keeps a fixed text tag instead of having its tag
        // cleared.
        this.mboundView0.setTag("newpartnerroot");
        setContainedBinding((ImageToggleBinding) this.secondItem);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        ((ImageToggleBinding) this.secondItem).invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (((ImageToggleBinding) this.secondItem).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is ignored; the value is cast to MembershipsListItemViewModel.
        this.settings = (MembershipsListItemViewModel) variable;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        requestRebind();
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        ((ImageToggleBinding) this.secondItem).setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSettingsCtaItem((ObservableField) object, fieldId);
            case 1:
                return onChangeSecondItem((ImageToggleBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSettingsCtaItem(ObservableField observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Bit 2 is in none of the masks in executeBindings, so the rebind it triggers only flushes the
     * child's pending bindings.
     */
    private boolean onChangeSecondItem(ImageToggleBinding object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        ObservableField observableItem;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MembershipsListItemViewModel membershipsListItemViewModel = (MembershipsListItemViewModel) this.settings;
        // Mask 13 is bits 1, 4 and 8: ctaItem is re-read and re-registered when it changed, when
        // the view model was replaced, or on a full refresh.
        long dirtyFlagsOne = dirtyFlags & 13;
        PartnerActionHandler ventListener = null;
        SettingItemViewModel it = null;
        if (dirtyFlagsOne != 0) {
            if (membershipsListItemViewModel != null) {
                observableItem = membershipsListItemViewModel.ctaItem;
            } else {
                observableItem = null;
            }
            // Registering null when there is no view model removes the observer from the previous
            // ctaItem field.
            updateRegistration(0, observableItem);
            if (observableItem != null) {
                it = (SettingItemViewModel) observableItem.get();
            }
        }
        // Mask 12 is bits 4 and 8, so a ctaItem change alone leaves the click listener untouched;
        // the handler is reused and repointed at the current view model.
        if ((12 & dirtyFlags) != 0 && membershipsListItemViewModel != null) {
            PartnerActionHandler actionHandler2 = this.mPartnerActionHandlerOnActionImpl;
            if (actionHandler2 == null) {
                actionHandler2 = new PartnerActionHandler();
                this.mPartnerActionHandlerOnActionImpl = actionHandler2;
            }
            actionHandler2.value = membershipsListItemViewModel;
            ventListener = actionHandler2;
        }
        if ((12 & dirtyFlags) != 0) {
            // With no view model, the listener passed is null.
            SafeClickKt.setEnabledAndSafeClickListener(this.mboundView0, ventListener, null, null);
        }
        if (dirtyFlagsOne != 0) {
            ((ImageToggleBinding) this.secondItem).setSettingsModel(it);
        }
        // Bit 8 comes only from invalidateAll, so the row is enabled on the first pass and after
        // full refreshes.
        if ((8 & dirtyFlags) != 0) {
            ((ImageToggleBinding) this.secondItem).setEnabled(Boolean.TRUE);
        }
        ((ImageToggleBinding) this.secondItem).executePendingBindings();
    }

    /**
     * Resolves the root view model from the held reference at click time; when it is absent or not
     * a PartnerListViewModel the click does nothing, otherwise onFabClicked runs.
     */
    public static final class PartnerActionHandler implements ActionListener {
        public MembershipsListItemViewModel value;

        @Override
        public final void onClick() {
            Object vm = this.value.rootViewModelRef.get();
            PartnerListViewModel pvm = vm instanceof PartnerListViewModel ? (PartnerListViewModel) vm : null;
            if (pvm != null) {
                pvm.onFabClicked();
            }
        }
    }
}
