/*
 * Abstract binding base that holds one image view, a boxed enabled flag and a
 * SettingItemViewModel, with abstract setters for the two values.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.SettingItemViewModel;

public abstract class ImageToggleBinding extends ViewDataBinding {
    public final AppCompatImageView iconImage;

    public Boolean mEnabled;

    public SettingItemViewModel mSettingsModel;

    public ImageToggleBinding(Object _bindingComponent, View _root, AppCompatImageView iconImage) {
        // Declares no observable slots for subclasses to register.
        super(_bindingComponent, _root, 0);
        this.iconImage = iconImage;
    }

    public abstract void setEnabled(Boolean enabled);

    public abstract void setSettingsModel(SettingItemViewModel settingsModel);
}
