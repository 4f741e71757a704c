/*
 * Abstract binding base that holds two image views, a boxed enabled flag and a
 * SettingItemViewModel, with abstract setters for those two values.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.SettingItemViewModel;

public abstract class ImagePairBinding extends ViewDataBinding {
    public final AppCompatImageView firstImage;

    public final AppCompatImageView secondImage;

    public Boolean mEnabled;

    public SettingItemViewModel mSettingsModel;

    public ImagePairBinding(Object _bindingComponent, View _root, AppCompatImageView firstImage,
        AppCompatImageView secondImage) {
        // Declares zero observable slots, so subclasses bind plain fields and never receive field
        // change callbacks.
        super(_bindingComponent, _root, 0);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    public abstract void setEnabled(Boolean enabled);

    public abstract void setSettingsModel(SettingItemViewModel settingsModel);
}
