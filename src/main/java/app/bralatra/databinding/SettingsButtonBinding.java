/*
 * Binds a SettingItemViewModel and a boxed enabled flag to a settings row made of two clickable
 * layouts, two images and a progress bar. The model and its ButtonState style are plain fields,
 * not observables. The views therefore change only after setSettingsModel, setEnabled or
 * invalidateAll sets a dirty bit and executeBindings runs. Both layouts share one click listener,
 * which forwards to the model's onItemClick. The enabled flag drives only the first layout's
 * visibility, and it is bound apart from the model-driven views.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.AppUtils;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;
import c3.SafeClickKt;
import listeners.ActionListener;
import app.ui.settings.SettingItemViewModel;
import ui.ButtonState;

public final class SettingsButtonBinding extends ImagePairBinding {
    public final RelativeLayout secondLayout;
    public final ProgressBar progressBar;
    public final RelativeLayout firstLayout;

    public SettingsButtonBinding.SettingsClickListener settingsModelOnItemClickAndroidViewViewOnClickListener;
    /**
     * Bits: 1 enabled changed, 2 settings model replaced, 4 full invalidation.
     */
    public long mDirtyFlags;

    public SettingsButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private SettingsButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Mapped indices: 0 first layout, 1 second layout, 2 first image, 3 progress bar, 4 second
        // image.
        super(bindingComponent, root, (AppCompatImageView) bindings[2], (AppCompatImageView) bindings[4]);
        this.settingsModelOnItemClickAndroidViewViewOnClickListener = null;
        this.mDirtyFlags = -1;
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        RelativeLayout view2 = (RelativeLayout) bindings[0];
        this.firstLayout = view2;
        this.firstLayout.setTag(null);
        RelativeLayout view3 = (RelativeLayout) bindings[1];
        this.secondLayout = view3;
        this.secondLayout.setTag(null);
        ProgressBar view4 = (ProgressBar) bindings[3];
        this.progressBar = view4;
        this.progressBar.setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks used by executeBindings, so it refreshes every view.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public final void setEnabled(Boolean enabled) {
        this.mEnabled = enabled;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Enabled and the settings model notify different property ids, 3 and 2.
        this.notifyPropertyChanged(3);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        String settingsbuttonValue = null;
        String settingsbuttonidValue = null;
        boolean progressVisible = false;
        boolean secondIconVisible = false;
        boolean clickEnabled = false;
        SettingsButtonBinding.SettingsClickListener settingsModelOnItemClickAndroidViewViewOnClickListener = null;
        int iconTint = 0;
        Integer valueIconGet = null;
        ButtonState style = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Boolean enabled = this.mEnabled;
        SettingItemViewModel settingsModel = this.mSettingsModel;
        // Mask 6 means the model was replaced or everything was invalidated; all values read from
        // the model and its style are refreshed together.
        if ((dirtyFlags & 6L) != 0L) {
            String key = null;
            if (settingsModel != null) {
                style = settingsModel.style;
                if (this.settingsModelOnItemClickAndroidViewViewOnClickListener == null) {
                    settingsModelOnItemClickAndroidViewViewOnClickListener = new SettingsButtonBinding.SettingsClickListener();
                    this.settingsModelOnItemClickAndroidViewViewOnClickListener = settingsModelOnItemClickAndroidViewViewOnClickListener;
                } else {
                    settingsModelOnItemClickAndroidViewViewOnClickListener = this.settingsModelOnItemClickAndroidViewViewOnClickListener;
                }

                settingsModelOnItemClickAndroidViewViewOnClickListener.model = settingsModel;
                valueIconGet = settingsModel.valueIcon;
                key = settingsModel.key;
            }

            // A null model or style leaves all three flags false and the tint at 0.
            if (style != null) {
                progressVisible = style.showProgress;
                secondIconVisible = style.showSecondIcon;
                clickEnabled = style.enabled;
                iconTint = style.iconTint;
            }

            // With key alarm, the tags become settingsbuttonIalarm for the second layout and
            // settingsbuttonalarm for the first. A null key is concatenated as the text null,
            // which gives settingsbuttonInull and settingsbuttonnull.
            settingsbuttonidValue = "settingsbuttonI" + key;
            settingsbuttonValue = "settingsbutton" + key;
        }

        if ((dirtyFlags & 6L) != 0L) {
            AppUtils.setSrcCompat(this.firstImage, valueIconGet);
            AppUtils.setTintBinding(this.firstImage, iconTint);
            BindingAdapters.setVisible(this.secondImage, secondIconVisible, null);
            this.firstLayout.setTag(settingsbuttonValue);
            // The first layout gets the style's enabled flag; the second layout gets the same
            // listener with null in that position.
            SafeClickKt.setEnabledAndSafeClickListener(this.firstLayout, settingsModelOnItemClickAndroidViewViewOnClickListener, null, clickEnabled);
            this.secondLayout.setTag(settingsbuttonidValue);
            BindingAdapters.setButtonState(this.secondLayout, style);
            SafeClickKt.setEnabledAndSafeClickListener(this.secondLayout, settingsModelOnItemClickAndroidViewViewOnClickListener, null, null);
            BindingAdapters.setVisible(this.progressBar, progressVisible, null);
        }

        // Mask 5 means enabled changed or everything was invalidated. The boxed value is passed as
        // is, null included, with Boolean.FALSE as the last argument.
        if ((dirtyFlags & 5L) != 0L) {
            BindingAdapters.setVisible(this.firstLayout, enabled, Boolean.FALSE);
        }

    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots exist, so there is never a field change to handle.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // setVariable never reaches setEnabled: every variable id goes to the settings model, and
        // the object must be a SettingItemViewModel or null.
        this.setSettingsModel((SettingItemViewModel) object);
        return true;
    }

    @Override
    public final void setSettingsModel(SettingItemViewModel model) {
        this.mSettingsModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(2);
        this.requestRebind();
    }

    public static final class SettingsClickListener implements ActionListener {
        /**
         * Repointed to the current model on every bind that has a non-null model, before the
         * listener is handed to the layouts.
         */
        public SettingItemViewModel model;

        @Override
        public final void onClick() {
            this.model.onItemClick();
        }
    }
}
