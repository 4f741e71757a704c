/*
 * Holds the three views of one badge row and the AlarmButtonItem shown in it, for the subclass
 * that reads them when it binds. The number of observable slots is not fixed here; the caller
 * passes localFieldCount.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import badges.AlarmButtonItem;

/**
 * Base binding of badge_item_icon_large: a color view, a name and a status for one
 * AlarmButtonItem. AlarmSettingsSmallIconBinding does the binding.
 */
public abstract class BadgeItemIconLargeBinding extends ViewDataBinding {
    public final View colorView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView statusView;
    /**
     * Not assigned in this class, so it stays null until other code sets it.
     */
    public AlarmButtonItem viewModel;

    public BadgeItemIconLargeBinding(Object bindingComponent, View root, int localFieldCount, View colorView,
            AppCompatTextView nameView, AppCompatTextView statusView) {
        super(bindingComponent, root, localFieldCount);
        this.colorView = colorView;
        this.nameView = nameView;
        this.statusView = statusView;
    }
}
