/*
 * Declares the shared shape of a settings panel binding: seven included toggle-row bindings for
 * the auto, snooze and repeat options, one snooze label, and a SnoozeViewModel slot that concrete
 * subclasses fill through setViewModel. The constructor only stores the views it receives, in
 * positional order, and leaves all dirty tracking and rebinding to subclasses.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.SnoozeViewModel;

public abstract class AlarmSettingsBaseBinding extends ViewDataBinding {
    public final ImageToggleBinding autoSwitchItem;
    public final ImageToggleBinding autoFirstItem;
    public final ImageToggleBinding autoSecondItem;
    public final ImageToggleBinding snoozeSwitchItem;
    public final ImageToggleBinding snoozeFirstItem;
    public final ImageToggleBinding repeatSwitchItem;
    public final ImageToggleBinding repeatItem;
    public final AppCompatTextView snoozeLabel;
    public SnoozeViewModel viewModel;

    public AlarmSettingsBaseBinding(Object bindingComponent, View root, ImageToggleBinding item_one, ImageToggleBinding item_two, ImageToggleBinding item_three, ImageToggleBinding item_four, ImageToggleBinding item_five, ImageToggleBinding item_six, ImageToggleBinding item_seven, AppCompatTextView item_eight) {
        // The 18 is the number of local observable slots handed to ViewDataBinding, which sizes
        // its table of change listeners.
        super(bindingComponent, root, 18);
        this.autoSwitchItem = item_one;
        this.autoFirstItem = item_two;
        this.autoSecondItem = item_three;
        this.snoozeSwitchItem = item_four;
        this.snoozeFirstItem = item_five;
        this.repeatSwitchItem = item_six;
        this.repeatItem = item_seven;
        this.snoozeLabel = item_eight;
    }

    public abstract void setViewModel(SnoozeViewModel viewModel);
}
