/*
 * Abstract binding base holding a TextSettings.AlarmSettingsItem and reserving one observable slot
 * for subclass registrations.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import settings.TextSettings;

public abstract class ItemBaseBinding3 extends ViewDataBinding {
  public TextSettings.AlarmSettingsItem item;

  public ItemBaseBinding3(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 1);
  }

}
