/*
 * Binds a setting item to a button row made of a layout, an image button and a progress bar.
 * setEnabled sets dirty bit 1, setItem sets bit 2 and invalidateAll sets bit 4. When the item
 * changed, executeBindings applies its style, icon, tags and click listener; when the enabled
 * value changed, it sets the layout's visibility. No observables are registered, so only the
 * setters and invalidateAll schedule a rebind.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;

import c3.SafeClickKt;
import listeners.ActionListener;
import app.ui.settings.SettingItemViewModel;
import ui.ButtonState;

public final class ProgressButtonBinding extends LargeIconButtonBinding {
   /**
    * Created once and reused; executeBindings repoints its item field on each item change.
    */
   public SettingsClickListener mClickListener;
   /**
    * Bit 0 (1) means enabled was set, bit 1 (2) the item was set, and bit 2 (4) a full rebind.
    */
   public long mDirtyFlags;
   public final RelativeLayout mSettingsLayout;
   public final AppCompatImageButton mSnoozeButton;
   public final ProgressBar mProgressBar;

   public ProgressButtonBinding(DataBindingComponent bindingComponent, View root) {
      // Three slots: layout, image button and progress bar. There are no includes or id-mapped
      // views.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
   }

   private ProgressButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root);
      this.mDirtyFlags = -1L;
      RelativeLayout settingsLayout = (RelativeLayout)bindings[0];
      this.mSettingsLayout = settingsLayout;
      settingsLayout.setTag((Object)null);
      AppCompatImageButton snoozeButton = (AppCompatImageButton)bindings[1];
      this.mSnoozeButton = snoozeButton;
      snoozeButton.setTag((Object)null);
      ProgressBar progressBar = (ProgressBar)bindings[2];
      this.mProgressBar = progressBar;
      progressBar.setTag((Object)null);
      root.setTag(R.id.dataBinding, this);
      this.invalidateAll();
   }

   /**
    * Under mask 6 (item set or full rebind) it reads the style, icon and key from the item and
    * pushes them to the layout and button. Under mask 5 (enabled set or full rebind) it updates
    * only the layout's visibility. With a null item or a null style, loading and clickable fall
    * back to false and tint to 0.
    */
   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      Boolean enabled = this.enabled;
      SettingItemViewModel item = this.item;
      long enabledDirty = dirtyFlags & 5L;
      long itemDirty = dirtyFlags & 6L;
      ButtonState buttonState;
      SettingsClickListener clickListener;
      Integer icon;
      int tint;
      String buttonTag;
      String layoutTag;
      boolean loading;
      boolean clickable;
      if (itemDirty != 0L) {
         String key;
         if (item != null) {
            buttonState = item.style;
            clickListener = this.mClickListener;
            if (clickListener == null) {
               clickListener = new SettingsClickListener();
               this.mClickListener = clickListener;
            }

            clickListener.item = item;
            icon = item.valueIcon;
            key = item.key;
         } else {
            buttonState = null;
            clickListener = null;
            icon = null;
            key = null;
         }

         if (buttonState != null) {
            loading = buttonState.loading;
            clickable = buttonState.enabled;
            tint = buttonState.tint;
         } else {
            loading = false;
            clickable = false;
            tint = 0;
         }

         // Tags are built by string concatenation, so a null key gives "settingsbuttonInull" and
         // "settingsbuttonnull", and key "x" gives "settingsbuttonIx" and "settingsbuttonx".
         buttonTag = "settingsbuttonI" + key;
         layoutTag = "settingsbutton" + key;
      } else {
         tint = 0;
         buttonState = null;
         clickListener = null;
         icon = null;
         layoutTag = null;
         buttonTag = null;
         loading = false;
         clickable = false;
      }

      if (itemDirty != 0L) {
         this.mSettingsLayout.setTag(layoutTag);
         // The layout's click setup receives the style's enabled flag as its last argument; the
         // button's setup below passes null there.
         SafeClickKt.setEnabledAndSafeClickListener(this.mSettingsLayout, clickListener, null, clickable);
         this.mSnoozeButton.setTag(buttonTag);
         BindingAdapters.setButtonState(this.mSnoozeButton, buttonState);
         androidx.activity.AppUtils.setSrcCompat(this.mSnoozeButton, icon);
         androidx.activity.AppUtils.setTintBinding(this.mSnoozeButton, tint);
         SafeClickKt.setEnabledAndSafeClickListener(this.mSnoozeButton, clickListener, null, null);
         // The progress bar's visibility follows the style's loading flag.
         BindingAdapters.setVisible(this.mProgressBar, loading, null);
      }

      if (enabledDirty != 0L) {
         // enabled may be null and is passed on as is, with Boolean.FALSE as the third argument.
         BindingAdapters.setVisible(this.mSettingsLayout, enabled, Boolean.FALSE);
      }

   }

   /**
    * Stores the value and sets bit 1, so only the visibility step reruns. It then notifies
    * property id 3 and schedules a rebind.
    */
   @Override
   public final void setEnabled(Boolean enabled) {
      this.enabled = enabled;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(3);
      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }

         return false;
      }
   }

   /**
    * Bit 4 lies in both masks (5 and 6), so the next pass reapplies the item and the visibility.
    */
   @Override
   public final void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 4L;
      }

      this.requestRebind();
   }

   /**
    * This binding registers no observable, so there is no field change to record.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   /**
    * Accepts any variable id as the item; a value that is neither a SettingItemViewModel nor null
    * fails the cast.
    */
   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.setItem((SettingItemViewModel)variable);
      return true;
   }

   /**
    * Sets bit 2, so the next pass rebuilds the tags, style, icon and listener from the new item,
    * then notifies property id 2 and schedules a rebind.
    */
   @Override
   public final void setItem(SettingItemViewModel item) {
      this.item = item;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(2);
      this.requestRebind();
   }

   public static final class SettingsClickListener implements ActionListener {
      public SettingItemViewModel item;

      /**
       * Delegates to the item last assigned by executeBindings, which assigns it only when the
       * item is non-null.
       */
      @Override
      public final void onClick() {
         this.item.onItemClick();
      }
   }
}
