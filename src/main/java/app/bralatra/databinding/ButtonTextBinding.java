/*
 * Declares only the two stored values and a constructor that passes the icon view to
 * ImageToggleBinding; both fields start null until a setter fills them.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.settings.SettingItemViewModel;

/**
 * Base binding of item_alarmsettings_buttontext, which SettingsButtonBinding2 binds: an image
 * toggle with a title, set through ImageToggleBinding's setEnabled and setSettingsModel, which keep
 * the values here.
 */
public abstract class ButtonTextBinding extends ImageToggleBinding {
    public Boolean enabled;

    public SettingItemViewModel settingsModel;

    public ButtonTextBinding(Object _bindingComponent, View _root, AppCompatImageView iconImage) {
        super(_bindingComponent, _root, iconImage);
    }
}
