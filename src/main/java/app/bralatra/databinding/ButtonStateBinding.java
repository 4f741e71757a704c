/*
 * Abstract binding for a settings button that holds an enabled flag and a SettingItemViewModel;
 * subclasses implement the setters, and it reserves no observable slots.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.settings.SettingItemViewModel;

public abstract class ButtonStateBinding extends ViewDataBinding {
    public Boolean enabled;
    public SettingItemViewModel item;

    public ButtonStateBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setEnabled(Boolean enabled);

    public abstract void setItem(SettingItemViewModel item);
}
