package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.settings.AlarmSettingsItems;

/**
 * Base binding holding an AlarmSettingsItem.
 */
public abstract class ItemBaseBinding3 extends ViewDataBinding {
  public AlarmSettingsItems.AlarmSettingsItem item;

  public ItemBaseBinding3(Object _bindingComponent, View _root) {
    // Reserves one observed-field slot.
    super(_bindingComponent, _root, 1);
  }

}
