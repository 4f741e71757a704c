/*
 * Binds an alarm-settings row that shows a title, a value text and two included ImagePairBinding
 * buttons, all fed from one AlarmSettingsItem. setVariable stores the item and sets a dirty bit.
 * executeBindings later copies the item's title, value and first/second settings into the views
 * and child bindings, then runs the children's own pending bindings. The dirtyFlags bit mask,
 * guarded by synchronized(this), is the state shared by the setters, the change callbacks and
 * executeBindings.
 */
package app.bralatra.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.ui.settings.AlarmSettingsItems;
import app.ui.settings.SettingItemViewModel;
import app.bralatra.lite.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AlarmSettingsBinding4 extends DualButtonBaseBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  public final AppCompatTextView titleText;
  // bit 0: left button changed, bit 1: right button changed, bit 2: listener set, bit 3: initial bind
  public long dirtyFlags = -1;

  static {
    // Six bound views: the root (slot 0) includes the same small-icon button layout twice, as
    // slots 3 and 4, and slot 5 is the icon looked up by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, new String[] {"item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon"}, new int[] {3, 4}, new int[] {R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nfcitem_icon, 5);
  }

  public AlarmSettingsBinding4(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private AlarmSettingsBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 becomes the base class's titleView and receives the item's value, while slot 2 is
    // titleText and receives the title, so swapping them would exchange the two texts.
    super(bindingComponent, root, (ImagePairBinding) bindings[3], (ImagePairBinding) bindings[4], (AppCompatTextView) bindings[1]);
    AppCompatImageView iconView = (AppCompatImageView) bindings[5];
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.titleText = (AppCompatTextView) bindings[2];
    this.titleText.setTag(null);
    ViewDataBinding leftBinding = this.leftButton;
    if (leftBinding != null) {
      // Linking each included button binding to this one routes its rebind requests through this
      // binding.
      leftBinding.mContainingBinding = this;
    }
    ViewDataBinding rightBinding = this.rightButton;
    if (rightBinding != null) {
      rightBinding.mContainingBinding = this;
    }
    this.titleView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Assigning 8 replaces any pending bits, and 8 alone still passes both the 0xc and the 0x8
      // checks, so the next pass refreshes the texts and also enables both buttons.
      dirtyFlags = 8;
    }
    leftButton.invalidateAll();
    rightButton.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (leftButton.hasPendingBindings()) {
        return true;
    }
    if (rightButton.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Any variableId is accepted and cast to AlarmSettingsItem; bit value 4 makes the next pass
    // re-read all four item fields.
    this.listener = (AlarmSettingsItems.AlarmSettingsItem) variable;
    synchronized(this) {
      dirtyFlags |= 4;
    }
    notifyPropertyChanged(2);
    requestRebind();
    return true;
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.leftButton.setLifecycleOwner(lifecycleOwner);
    this.rightButton.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLeftButton((ImagePairBinding) object, fieldId);
      case 1 :
        return onChangeRightButton((ImagePairBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLeftButton(ImagePairBinding LeftButton, int fieldId) {
    // Only fieldId 0 sets bit value 1; executeBindings has no branch for that bit alone, so it
    // just keeps hasPendingBindings true until the next pass.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 1;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRightButton(ImagePairBinding RightButton, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 2;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change that arrives mid-pass sets fresh bits
      // for the following pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String listenerTitle = null;
    AlarmSettingsItems.AlarmSettingsItem listener = this.listener;
    SettingItemViewModel listenerSecondSettings = null;
    SettingItemViewModel listenerFirstSettings = null;
    String listenerValue = null;

    // 0xc is item-set or initial bind; for example, flags 4 give 4 & 0xc = 4, so all texts and
    // models are rewritten, and with a null item each of them becomes null.
    if ((dirtyFlags & 0xcL) != 0) {
      if (listener != null) {
        // read listener.title
        listenerTitle = listener.title;
        // read listener.secondSettings
        listenerSecondSettings = listener.secondSettings;
        // read listener.firstSettings
        listenerFirstSettings = listener.firstSettings;
        // read listener.value
        listenerValue = listener.value;
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.titleText, listenerTitle);
      this.leftButton.setSettingsModel(listenerFirstSettings);
      this.rightButton.setSettingsModel(listenerSecondSettings);
      TextViewBindingAdapter.setText(this.titleView, listenerValue);
    }
    // Runs only for the initial-bind bit, so the buttons are re-enabled per invalidateAll and not
    // per item change.
    if ((dirtyFlags & 0x8L) != 0) {
      this.leftButton.setEnabled(true);
      this.rightButton.setEnabled(true);
    }
    // Children run after receiving their models above, so they show the new models in this same
    // pass.
    executeBindingsOn(this.leftButton);
    executeBindingsOn(this.rightButton);
  }
}
