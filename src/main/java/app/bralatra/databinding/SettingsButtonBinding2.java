/*
 * Binds a SettingItemViewModel and an enabled flag to a settings row: left and right
 * RelativeLayout buttons, a title text and an icon. Bit 0x1 of dirtyFlags is the enabled variable,
 * 0x2 the settings model and 0x4 a full invalidation. executeBindings updates the model-driven
 * views on 0x6 and the left button's visibility on 0x5. Clicks go through two reused helpers,
 * SettingsClickListener calling showMenu and SettingsActionHandler calling onItemClick, each
 * pointing at the current model.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.AppUtils;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.settings.SettingItemViewModel;
import c3.SafeClickKt;
import listeners.ActionListener;
import ui.ButtonState;

public final class SettingsButtonBinding2 extends ButtonTextBinding
{
    /**
     * Created lazily in executeBindings when a model is present, then kept for later passes.
     */
    public SettingsClickListener clickListener;
    public SettingsActionHandler actionHandler;
    public long dirtyFlags = -1L;
    public final RelativeLayout leftButton;
    public final RelativeLayout rightButton;
    public final AppCompatTextView titleView;
    
    public SettingsButtonBinding2(final DataBindingComponent bindingComponent, final View view) {
        // Four slots: 0 is the left button, 1 the right button, 2 the title and 3 the icon image
        // handed to the superclass.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }
    
    private SettingsButtonBinding2(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, (AppCompatImageView) bindings[3]);
        this.iconImage.setTag(null);
        this.leftButton = (RelativeLayout) bindings[0];
        this.leftButton.setTag(null);
        this.rightButton = (RelativeLayout) bindings[1];
        this.rightButton.setTag(null);
        this.titleView = (AppCompatTextView) bindings[2];
        this.titleView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observables are registered, so only setEnabled, setSettingsModel and invalidateAll
        // can cause a rebind.
        return false;
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4 lies inside both the 0x5 and 0x6 masks, so the first pass applies every view.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // Every variable id is routed to setSettingsModel; enabled can only be set through
        // setEnabled.
        this.setSettingsModel((SettingItemViewModel) o);
        return true;
    }
    
    @Override
    public final void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        this.requestRebind();
    }
    
    @Override
    public final void setSettingsModel(final SettingItemViewModel settingsModel) {
        this.settingsModel = settingsModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final Boolean enabled = this.enabled;
        final SettingItemViewModel settingsModel = this.settingsModel;
        boolean showIcon = false;
        // n selects the enabled flag or a full refresh; n2 selects the model or a full refresh.
        final long n = 5L & dirtyFlags;
        final long n2 = dirtyFlags & 6L;
        SettingsClickListener clickListener;
        ButtonState state;
        SettingsActionHandler actionHandler;
        String title;
        String rightTag;
        String leftTag;
        boolean stateEnabled;
        int textColor;
        if (n2 != 0L) {
            String key;
            if (settingsModel != null) {
                clickListener = this.clickListener;
                if (clickListener == null) {
                    clickListener = new SettingsClickListener();
                    this.clickListener = clickListener;
                }
                clickListener.item = settingsModel;
                state = settingsModel.style;
                actionHandler = this.actionHandler;
                if (actionHandler == null) {
                    actionHandler = new SettingsActionHandler();
                    this.actionHandler = actionHandler;
                }
                actionHandler.item = settingsModel;
                title = settingsModel.value;
                key = settingsModel.key;
            }
            else {
                clickListener = null;
                state = null;
                actionHandler = null;
                title = null;
                key = null;
            }
            // A null model makes key null, giving "settingsbuttonnull". A key "tone" gives
            // "settingsbuttontone" on the left and "settingsbuttonItone" on the right.
            rightTag = "settingsbuttonI" + key;
            leftTag = "settingsbutton" + key;
            // Without a style, the icon flag, enabled state and text color stay at false, false
            // and 0.
            if (state != null) {
                showIcon = state.showIcon;
                stateEnabled = state.enabled;
                textColor = state.textColor;
            }
            else {
                stateEnabled = false;
                textColor = 0;
            }
        }
        else {
            clickListener = null;
            state = null;
            actionHandler = null;
            title = null;
            leftTag = null;
            rightTag = null;
            stateEnabled = false;
            textColor = 0;
        }
        if (n2 != 0L) {
            BindingAdapters.setVisible(this.iconImage, showIcon, null);
            this.leftButton.setTag(leftTag);
            // The left button's enabled state comes from the style. The right button gets null for
            // that argument and takes its state through setButtonState.
            SafeClickKt.setEnabledAndSafeClickListener(this.leftButton, actionHandler, null, stateEnabled);
            // Each button gets both handlers: actionHandler through SafeClickKt and clickListener
            // through BindingAdapters.setClickListener.
            BindingAdapters.setClickListener(this.leftButton, clickListener);
            this.rightButton.setTag(rightTag);
            BindingAdapters.setButtonState(this.rightButton, state);
            SafeClickKt.setEnabledAndSafeClickListener(this.rightButton, actionHandler, null, null);
            BindingAdapters.setClickListener(this.rightButton, clickListener);
            TextViewBindingAdapter.setText(this.titleView, title);
            AppUtils.setTextColorBinding(this.titleView, textColor);
        }
        if (n != 0L) {
            // Example: setEnabled alone sets 0x1, so n is nonzero and n2 is zero. Only this
            // visibility call runs, with Boolean.FALSE as the third argument.
            BindingAdapters.setVisible(this.leftButton, enabled, Boolean.FALSE);
        }
    }
    
    /**
     * Holds the model from the latest pass and passes the clicked view to its showMenu.
     */
    public static final class SettingsClickListener implements View.OnClickListener
    {
        public SettingItemViewModel item;
        
        @Override
        public final void onClick(final View view) {
            this.item.showMenu(view);
        }
    }
    
    /**
     * Same pattern for ActionListener, whose onClick takes no view and calls onItemClick.
     */
    public static final class SettingsActionHandler implements ActionListener
    {
        public SettingItemViewModel item;
        
        @Override
        public final void onClick() {
            this.item.onItemClick();
        }
    }
}
