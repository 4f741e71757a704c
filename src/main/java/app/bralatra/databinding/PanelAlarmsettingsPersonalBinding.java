/*
 * Keeps the personal-settings panel in step with its AlarmSettingsPersonalViewModel. setViewModel
 * and changes to the six observed fields set bits. executeBindings takes and clears them, re-reads
 * only the dirty fields, sets the label, hands each changed SettingItemViewModel to its included
 * button binding, then runs those includes at once. invalidateAll, hasPendingBindings and
 * setLifecycleOwner all reach the five includes too, so the buttons rebind and observe along with
 * the panel.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;
import app.ui.settings.AlarmSettingsPersonalViewModel;
import app.ui.settings.SettingItemViewModel;

/**
 * Binds panel_alarmsettings_personal to an AlarmSettingsPersonalViewModel: the section label and
 * five setting buttons (ringtone, vibration, snooze, screen, afterlife), each an included
 * item_alarmsettings_button. Dirty bits: bit n is local field n (0 the label, 1 to 5 the buttons),
 * 0x40 a new view model, 0x80 a full rebind.
 */
public final class PanelAlarmsettingsPersonalBinding extends PersonalPanelBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public long mDirtyFlags;

    static {
        // Eleven binding slots; the root at slot 0 holds five item_alarmsettings_button includes,
        // placed at slots 6 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
                new String[]{"item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button"},
                new int[]{6, 7, 8, 9, 10},
                new int[]{R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button});
    }

    public PanelAlarmsettingsPersonalBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, null));
    }

    private PanelAlarmsettingsPersonalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6 to 10 become the five buttons, 1 and 2 the image views, and 3 to 5 the text
        // views, in the order PersonalPanelBinding takes them.
        super(bindingComponent, root, (AlertButtonViewBinding) bindings[6], (AlertButtonViewBinding) bindings[7],
                (AlertButtonViewBinding) bindings[8], (AlertButtonViewBinding) bindings[9], (AlertButtonViewBinding) bindings[10],
                (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5]);
        this.mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        this.firstLabel.setTag(null);
        // Makes each include a child of this binding, so the child's rebind requests go through
        // this binding's pass.
        setContainedBinding(this.firstButton);
        setContainedBinding(this.secondButton);
        setContainedBinding(this.thirdButton);
        setContainedBinding(this.fourthButton);
        setContainedBinding(this.fifthButton);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x80L;
        }
        // A full rebind reaches the includes as well, so their views are redrawn on the next pass.
        this.firstButton.invalidateAll();
        this.secondButton.invalidateAll();
        this.thirdButton.invalidateAll();
        this.fourthButton.invalidateAll();
        this.fifthButton.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in any include counts, because executeBindings runs the includes.
        return this.firstButton.hasPendingBindings() || this.secondButton.hasPendingBindings()
                || this.thirdButton.hasPendingBindings() || this.fourthButton.hasPendingBindings()
                || this.fifthButton.hasPendingBindings();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each include gets the same owner as the panel, so they observe under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.firstButton.setLifecycleOwner(lifecycleOwner);
        this.secondButton.setLifecycleOwner(lifecycleOwner);
        this.thirdButton.setLifecycleOwner(lifecycleOwner);
        this.fourthButton.setLifecycleOwner(lifecycleOwner);
        this.fifthButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        setViewModel((AlarmSettingsPersonalViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(AlarmSettingsPersonalViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 to 5 map to bits 1 to 0x20. For example, the snooze field is local field
        // 3, and 1 << 3 gives 8.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 5) {
            synchronized (this) {
                this.mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AlarmSettingsPersonalViewModel viewModel = this.mViewModel;
        String sectionLabel = null;
        // With no model, every entry stays null, so each dirty button receives null. Entries for
        // clean buttons also stay null, but setItem skips those buttons.
        SettingItemViewModel[] buttons = new SettingItemViewModel[5];
        // 0xC1 is the label bit 1 plus a new model (0x40) or a full rebind (0x80).
        if ((dirtyFlags & 0xC1L) != 0L) {
            ObservableField labelField = viewModel != null ? viewModel.getSttSectionLabel() : null;
            updateRegistration(0, labelField);
            if (labelField != null) {
                sectionLabel = (String) labelField.get();
            }
        }
        // Index i here is local field i + 1. With no model, all five are null, so
        // updateRegistration drops any earlier watch.
        ObservableField[] buttonFields = viewModel != null
                ? new ObservableField[]{viewModel.getFsettRingtone(), viewModel.getFsettVibrate(), viewModel.getFsettSnooze(), viewModel.getFsettScreen(), viewModel.getFsettAfterlife()}
                : new ObservableField[5];
        for (int i = 0; i < 5; i++) {
            // Button i's own bit is 2 << i. For i = 2 that is 8, local field 3, so a snooze change
            // rebinds only the third button.
            if ((dirtyFlags & (0xC0L | (2L << i))) != 0L) {
                updateRegistration(i + 1, buttonFields[i]);
                if (buttonFields[i] != null) {
                    buttons[i] = (SettingItemViewModel) buttonFields[i].get();
                }
            }
        }
        if ((dirtyFlags & 0xC1L) != 0L) {
            this.firstLabel.setText(sectionLabel);
        }
        ButtonBindingBase[] buttonBindings = {this.firstButton, this.secondButton, this.thirdButton, this.fourthButton, this.fifthButton};
        for (int i = 0; i < 5; i++) {
            if ((dirtyFlags & (0xC0L | (2L << i))) != 0L) {
                buttonBindings[i].setItem(buttons[i]);
            }
        }
        // The buttons are always enabled; set once per full rebind.
        if ((dirtyFlags & 0x80L) != 0L) {
            for (ButtonBindingBase buttonBinding : buttonBindings) {
                buttonBinding.setEnabledState(Boolean.TRUE);
            }
        }
        // Runs the includes now, so the items set above take effect in this same pass instead of
        // waiting for a separate one.
        executeBindingsOn(this.firstButton);
        executeBindingsOn(this.secondButton);
        executeBindingsOn(this.thirdButton);
        executeBindingsOn(this.fourthButton);
        executeBindingsOn(this.fifthButton);
    }
}
