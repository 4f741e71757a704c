/*
 * Binds an AlarmSettingsContactListViewModel to the social settings layout. The contacts button
 * and sharing link button models go to two included button bindings, and the warning text drives
 * both a FrameLayout's visibility and an included text binding. Observable fields register under
 * local ids 0, 1 and 3, with the first included button under id 2, and each change ORs a bit into
 * mDirtyFlags. executeBindings takes and clears the bits under the lock, re-reads only the fields
 * whose masks match, applies them, and then runs the three children's pending bindings.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;


import app.ui.settings.AlarmSettingsContactListViewModel;
import app.ui.settings.SettingItemViewModel;

public final class SocialSettingsBinding extends SocialSettingsBindingBase {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    public final ButtonBindingBase buttonSpacer;
    public final FrameLayout frameLayout;
    /**
     * Bits: 1 contactsButton, 2 warningText, 4 includedButton, 8 sharingLinkButton, 16 new view
     * model, 32 full invalidation. The constructor's call to invalidateAll overwrites the starting
     * -1 with 32.
     */
    public long mDirtyFlags = -1;

    public final TextBindingBase buttonNegative;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        // Slot 0 is the root ConstraintLayout, and its two includes of item_alarmsettings_button
        // land in slots 2 and 3.
        includedLayouts.setIncludes(0, new String[]{"item_alarmsettings_button", "item_alarmsettings_button"}, new int[]{2, 3}, new int[]{R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button});
        // The warning panel in slot 1 holds panel_description_info, inflated into slot 4.
        includedLayouts.setIncludes(1, new String[]{"panel_description_info"}, new int[]{4}, new int[]{R.layout.panel_description_info});
        // The guidelines, icon and title occupy slots 5 to 9 so that mapBindings finds them, but
        // no field keeps them.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.socialsettings_guideline_start, 5);
        viewsWithIds.put(R.id.socialsettings_guideline_middle, 6);
        viewsWithIds.put(R.id.socialsettings_guideline_end, 7);
        viewsWithIds.put(R.id.socialsettings_icon, 8);
        viewsWithIds.put(R.id.socialsettings_title, 9);
    }

    public SocialSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }

    private SocialSettingsBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // Slot 2 becomes includedButton in the base class, whose constructor also reserves the
        // four local slots that onFieldChange handles.
        super(bindingComponent, root,(ButtonBindingBase) bindings[2]);
        setContainedBinding(this.includedButton);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.buttonSpacer = (ButtonBindingBase) bindings[3];
        setContainedBinding(this.buttonSpacer);
        this.frameLayout = (FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        this.buttonNegative = (TextBindingBase) bindings[4];
        setContainedBinding(this.buttonNegative);
        root.setTag(R.id.dataBinding, this);
        // This call comes last, so every view and child is assigned before the first rebind is
        // requested.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 32 is the only bit that sets the included buttons' enabled state, and it also
            // passes every field mask in executeBindings.
            this.mDirtyFlags = 32;
        }
        this.includedButton.invalidateAll();
        this.buttonSpacer.invalidateAll();
        this.buttonNegative.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending here, because executeBindings flushes all
        // three children.
        if (this.includedButton.hasPendingBindings() || this.buttonSpacer.hasPendingBindings() || this.buttonNegative.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includedButton.setLifecycleOwner(lifecycleOwner);
        this.buttonSpacer.setLifecycleOwner(lifecycleOwner);
        this.buttonNegative.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    return onChangeViewModelContactsButton((ObservableField) object, fieldId);
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    return onChangeViewModelWarningText((ObservableField) object, fieldId);
                }
                return false;
            case 2:
                if (fieldId == 0) {
                    return onChangeIncludedButton((ButtonBindingBase) object, fieldId);
                }
                return false;
            case 3:
                if (fieldId == 0) {
                    return onChangeViewModelSharingLinkButton((ObservableField) object, fieldId);
                }
                return false;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelContactsButton(ObservableField<SettingItemViewModel> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelWarningText(ObservableField<String> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * No mask in executeBindings tests bit 4; its effect is that a rebind runs and flushes the
     * children's pending bindings.
     */
    private boolean onChangeIncludedButton(ButtonBindingBase binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelSharingLinkButton(ObservableField<SettingItemViewModel> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        String viewModelWarningText;
        SettingItemViewModel viewModelSharingLinkButtonGet;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AlarmSettingsContactListViewModel viewModel = this.viewModel;
        SettingItemViewModel viewModelContactsButtonGet = null;
        // 59 is 1+2+8+16+32, every view-model bit, and leaves bit 4 out. Each inner mask adds one
        // field bit to 16+32, and the same mask guards applying that value below, so a value
        // defaulted to null here is never pushed to a view.
        if ((59 & dirtyFlags) != 0) {
            // Example: only warningText changed, so dirtyFlags is 2; 49 & 2 is 0, so this read and
            // the setItem call for the contacts button are both skipped.
            if ((49 & dirtyFlags) != 0) {
                ObservableField<SettingItemViewModel> viewModelContactsButton = viewModel != null ? viewModel.contactsButton : null;
                // Re-registering moves the listener to whichever field the current view model
                // holds, or removes it when viewModel is null.
                updateRegistration(0, viewModelContactsButton);
                viewModelContactsButtonGet = viewModelContactsButton != null ? viewModelContactsButton.get() : null;
            } else {
                viewModelContactsButtonGet = null;
            }
            if ((50 & dirtyFlags) != 0) {
                ObservableField<String> viewModelWarningTextField = viewModel != null ? viewModel.warningText : null;
                updateRegistration(1, viewModelWarningTextField);
                viewModelWarningText = viewModelWarningTextField != null ? viewModelWarningTextField.get() : null;
            } else {
                viewModelWarningText = null;
            }
            if ((56 & dirtyFlags) != 0) {
                ObservableField<SettingItemViewModel> viewModelSharingLinkButton = viewModel != null ? viewModel.sharingLinkButton : null;
                updateRegistration(3, viewModelSharingLinkButton);
                viewModelSharingLinkButtonGet = viewModelSharingLinkButton != null ? viewModelSharingLinkButton.get() : null;
            } else {
                viewModelSharingLinkButtonGet = null;
            }
        } else {
            viewModelSharingLinkButtonGet = null;
            viewModelWarningText = null;
        }
        if ((dirtyFlags & 49) != 0) {
            this.includedButton.setItem(viewModelContactsButtonGet);
        }
        // This step runs only after invalidateAll, because the bit 16 that setViewModel sets does
        // not pass this test.
        if ((dirtyFlags & 32) != 0) {
            this.includedButton.setEnabledState(true);
            this.buttonSpacer.setEnabledState(true);
        }
        if ((dirtyFlags & 56) != 0) {
            this.buttonSpacer.setItem(viewModelSharingLinkButtonGet);
        }
        // Mask 50 is 32+16+2, and the same string sets both the panel's visibility and the child's
        // text.
        if ((50 & dirtyFlags) != 0) {
            BindingAdapters.setVisibleIfNotEmpty(this.frameLayout, viewModelWarningText);
            this.buttonNegative.setText(viewModelWarningText);
        }
        // This runs on every pass, even when no bit here matched, so the children bind their own
        // changes.
        this.includedButton.executePendingBindings();
        this.buttonSpacer.executePendingBindings();
        this.buttonNegative.executePendingBindings();
    }

    // Binds the given view model, regardless of the variable id.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        setViewModel((AlarmSettingsContactListViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(AlarmSettingsContactListViewModel viewModel) {
        // Bit 16 passes every field mask, so a new view model re-reads all three fields; a null
        // model makes each read yield null.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
