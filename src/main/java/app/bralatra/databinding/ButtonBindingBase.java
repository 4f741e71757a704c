/*
 * Base for an item binding that holds two icons, two labels, a Boolean flag and a
 * SettingItemViewModel. The subclass implements setEnabledState and setItem to decide how those
 * values reach the four views.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.SettingItemViewModel;

public abstract class ButtonBindingBase extends ViewDataBinding {

    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelTwo;
    public Boolean flag;
    public SettingItemViewModel button;

    public ButtonBindingBase(final Object bindingComponent, final View view, final AppCompatImageView iconOne, final AppCompatImageView iconTwo, final AppCompatTextView labelOne, final AppCompatTextView labelTwo) {
        // No observable slots are reserved, so values arrive only through the two abstract setters
        // and not through field listeners.
        super(bindingComponent, view, 0);
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    public abstract void setEnabledState(final Boolean enabled);

    public abstract void setItem(final SettingItemViewModel item);
}
