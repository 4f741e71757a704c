/*
 * Holds the views and nested bindings of an alarm-settings item row, together with the
 * SysMessageItemViewModel that a concrete subclass reads from and writes back to. The constructor
 * only stores the references that the subclass pulls out of its mapped bindings array. It reserves
 * three observable slots, which AlarmSettingsBinding7 routes through onFieldChange.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.bralatra.sysmessage.SysMessageItemViewModel;

public abstract class AlarmSettingsBaseBinding3 extends ViewDataBinding {

    public final AlarmSettingsButtonBinding smallIconBinding;
    public final ButtonTextBinding buttonTextBinding;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatEditText inputField;
    public final View divider;               // bare en View med id
    /**
     * Not final and not set here: the subclass assigns it in setVariable before it requests a
     * rebind.
     */
    public SysMessageItemViewModel viewModel;

    public AlarmSettingsBaseBinding3(
            Object bindingComponent,
            View root,
            ButtonTextBinding buttonTextBinding,
            AlarmSettingsButtonBinding smallIconBinding,
            AppCompatTextView titleView,
            View divider,
            AppCompatEditText inputField,
            AppCompatTextView subtitleView) {
        // Three local field ids (0, 1 and 2). AlarmSettingsBinding7.onFieldChange maps them to the
        // small-icon binding, the button-text binding and the date text.
        super(bindingComponent, root, 3);
        this.subtitleView = subtitleView;
        this.buttonTextBinding = buttonTextBinding;
        this.smallIconBinding = smallIconBinding;
        this.titleView = titleView;
        this.divider = divider;
        this.inputField = inputField;
    }
}
