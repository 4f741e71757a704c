package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.SnoozeViewModel;

/**
 * Seven included toggle rows plus a label, bound to a SnoozeViewModel. The 18 passed to super is
 * the number of observed-field slots available to subclasses.
 */
public abstract class AlarmSettingsBaseBinding extends ViewDataBinding {
    public final ImageToggleBinding itemOne;
    public final ImageToggleBinding itemTwo;
    public final ImageToggleBinding itemThree;
    public final ImageToggleBinding itemFour;
    public final ImageToggleBinding itemFive;
    public final ImageToggleBinding itemSix;
    public final ImageToggleBinding itemSeven;
    public final AppCompatTextView label;
    public SnoozeViewModel viewModel;

    /**
     * item_eight is the label, not an eighth toggle.
     */
    public AlarmSettingsBaseBinding(Object bindingComponent, View root, ImageToggleBinding item_one, ImageToggleBinding item_two, ImageToggleBinding item_three, ImageToggleBinding item_four, ImageToggleBinding item_five, ImageToggleBinding item_six, ImageToggleBinding item_seven, AppCompatTextView item_eight) {
        super(bindingComponent, root, 18);
        this.itemOne = item_one;
        this.itemTwo = item_two;
        this.itemThree = item_three;
        this.itemFour = item_four;
        this.itemFive = item_five;
        this.itemSix = item_six;
        this.itemSeven = item_seven;
        this.label = item_eight;
    }

    public abstract void setViewModel(SnoozeViewModel viewModel);
}
