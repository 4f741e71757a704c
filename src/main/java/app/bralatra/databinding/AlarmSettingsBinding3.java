/*
 * Binds a SnoozeViewModel to an alarm settings layout made of a root ConstraintLayout, three text
 * views and eight included setting-item bindings. The view model's observable fields and flags are
 * registered in numbered slots. A change in a slot sets the matching bit in mDirtyFlags, and
 * executeBindings later reads only the dirty values and pushes them into the included items and
 * text views. Bit 18 marks a new view model and bit 19 a full rebind, and every test that reads a
 * view model value includes both. Each included binding is executed in the same pass, and
 * invalidation, pending-binding checks and lifecycle owners are passed down to all eight.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;


import app.ui.settings.SettingItemViewModel;
import app.ui.settings.SnoozeViewModel;

public final class AlarmSettingsBinding3 extends AlarmSettingsBaseBinding {
   /**
    * Layouts included under the root (slot 0): eight item_alarmsettings_buttontext layouts placed
    * at binding slots 4 through 11.
    */
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   /**
    * Maps the three icon view ids to binding slots 12, 13 and 14, so mapBindings finds those views
    * by id rather than by tag.
    */
   public static final SparseIntArray sViewsWithIds;
   /**
    * One bit per change source: bits 0–17 follow the onFieldChange slot numbers, bit 18 (0x40000)
    * marks a new view model and bit 19 (0x80000) a full invalidation. It is read and written only
    * under synchronized(this).
    */
   public long mDirtyFlags;
   /**
    * Included item from slot 6. Its model comes from the view model's secOrMinItems and its
    * enabled state from the snooze enabled flag.
    */
   public final ImageToggleBinding mboundView6;
   public final AppCompatTextView mboundView2;
   public final AppCompatTextView mboundView3;

   static {
      // Fifteen slots: 0 is the root, 1–3 are text views, 4–11 are included items and 12–14 are
      // icons.
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(15);
      sIncludes = includes;
      includes.setIncludes(0, new String[]{"item_alarmsettings_buttontext", "item_alarmsettings_buttontext", "item_alarmsettings_buttontext", "item_alarmsettings_buttontext", "item_alarmsettings_buttontext", "item_alarmsettings_buttontext", "item_alarmsettings_buttontext", "item_alarmsettings_buttontext"}, new int[]{4, 5, 6, 7, 8, 9, 10, 11}, new int[]{R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.snoozesettings_icon_snooze, 12);
      sViewsWithIds.put(R.id.snoozesettings_icon_repeat, 13);
      sViewsWithIds.put(R.id.snoozesettings_icon_auto, 14);
   }

   public AlarmSettingsBinding3(DataBindingComponent bindingComponent, View root) {
      // mapBindings walks the inflated view tree once and returns the 15 views and included
      // bindings indexed by slot, which the private constructor then casts and stores.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
   }

   private AlarmSettingsBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Seven included bindings and the text view from slot 1 are stored by the base class and
      // read back below through its item and label fields. Slot 6 is kept in this class.
      super(bindingComponent, root, (ButtonTextBinding)bindings[9], (ButtonTextBinding)bindings[10], (ButtonTextBinding)bindings[11], (ButtonTextBinding)bindings[4], (ButtonTextBinding)bindings[5], (ButtonTextBinding)bindings[7], (ButtonTextBinding)bindings[8], (AppCompatTextView)bindings[1]);
      AppCompatImageView autoIcon = (AppCompatImageView)bindings[14];
      AppCompatImageView repeatIcon = (AppCompatImageView)bindings[13];
      AppCompatImageView snoozeIcon = (AppCompatImageView)bindings[12];
      // All bits are set here until invalidateAll, at the end of the constructor, replaces them
      // with the full-rebind bit alone.
      this.mDirtyFlags = -1L;
      ((ConstraintLayout)bindings[0]).setTag((Object)null);
      // setContainedBinding makes the include a child of this binding. The null check covers a
      // slot that mapBindings left empty.
      ImageToggleBinding includedBinding = (ImageToggleBinding)bindings[6];
      this.mboundView6 = includedBinding;
      if (includedBinding != null) {
         setContainedBinding(includedBinding);
      }

      AppCompatTextView textView = (AppCompatTextView)bindings[2];
      this.mboundView2 = textView;
      // Tags are cleared once the view has been mapped.
      textView.setTag((Object)null);
      textView = (AppCompatTextView)bindings[3];
      this.mboundView3 = textView;
      textView.setTag((Object)null);
      // The seven includes held by the base class are registered the same way, each only if
      // non-null.
      includedBinding = this.autoSwitchItem;
      if (includedBinding != null) {
         setContainedBinding(includedBinding);
      }

      includedBinding = this.autoFirstItem;
      if (includedBinding != null) {
         setContainedBinding(includedBinding);
      }

      includedBinding = this.autoSecondItem;
      if (includedBinding != null) {
         setContainedBinding(includedBinding);
      }

      includedBinding = this.snoozeSwitchItem;
      if (includedBinding != null) {
         setContainedBinding(includedBinding);
      }

      includedBinding = this.snoozeFirstItem;
      if (includedBinding != null) {
         setContainedBinding(includedBinding);
      }

      includedBinding = this.repeatSwitchItem;
      if (includedBinding != null) {
         setContainedBinding(includedBinding);
      }

      includedBinding = this.repeatItem;
      if (includedBinding != null) {
         setContainedBinding(includedBinding);
      }

      this.snoozeLabel.setTag((Object)null);
      // Stores this binding on the root view under R.id.dataBinding, so it can be fetched again
      // from the view.
      root.setTag(R.id.dataBinding, this);
      // Schedules the first full bind; no view receives a value before executeBindings runs.
      this.invalidateAll();
   }

   /**
    * Maps a listener slot to its dirty bit, 1 << localFieldId, for slots 0–17; any other slot
    * returns false. Only fieldId 0, a change of the whole observable, sets the bit and returns
    * true. Example: the snooze enabled flag registered in slot 11 changes, bit 2048 (0x800) is
    * set, and the next executeBindings re-reads only that flag.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      long dirtyFlag;
      switch (localFieldId) {
         case 0:
            object = (ButtonTextBinding)object;
            dirtyFlag = 1L;
            break;
         case 1:
            object = (ObservableBoolean)object;
            dirtyFlag = 2L;
            break;
         case 2:
            object = (ObservableField)object;
            dirtyFlag = 4L;
            break;
         case 3:
            object = (ObservableField)object;
            dirtyFlag = 8L;
            break;
         case 4:
            object = (ButtonTextBinding)object;
            dirtyFlag = 16L;
            break;
         case 5:
            object = (ObservableField)object;
            dirtyFlag = 32L;
            break;
         case 6:
            object = (ButtonTextBinding)object;
            dirtyFlag = 64L;
            break;
         case 7:
            object = (ObservableField)object;
            dirtyFlag = 128L;
            break;
         case 8:
            object = (ButtonTextBinding)object;
            dirtyFlag = 256L;
            break;
         case 9:
            object = (ObservableField)object;
            dirtyFlag = 512L;
            break;
         case 10:
            object = (ObservableField)object;
            dirtyFlag = 1024L;
            break;
         case 11:
            object = (ObservableBoolean)object;
            dirtyFlag = 2048L;
            break;
         case 12:
            object = (ButtonTextBinding)object;
            dirtyFlag = 4096L;
            break;
         case 13:
            object = (ButtonTextBinding)object;
            dirtyFlag = 8192L;
            break;
         case 14:
            object = (ObservableBoolean)object;
            dirtyFlag = 16384L;
            break;
         case 15:
            object = (ObservableField)object;
            dirtyFlag = 32768L;
            break;
         case 16:
            object = (ObservableField)object;
            dirtyFlag = 65536L;
            break;
         case 17:
            object = (ButtonTextBinding)object;
            dirtyFlag = 131072L;
            break;
         default:
            return false;
      }

      if (fieldId == 0) {
         // This lock pairs with the one in executeBindings, so a bit set here is either seen by
         // the current pass or kept for the next.
         synchronized(this) {
            this.mDirtyFlags |= dirtyFlag;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Takes and clears the dirty bits under the lock and reads from the view model only the values
    * whose bits are set, re-registering listeners on those observables. It then applies each value
    * whose bit is set and finally executes all eight includes. Defaults left at null or false in
    * skipped branches are never applied, because each apply test uses the same mask as its read.
    * Example: after setViewModel only 0x40000 is set. Every read mask contains it, so all eleven
    * values are read and applied, but the switch items are not re-enabled, since that block tests
    * 0x80000 alone.
    */
   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // With a null view model every read below yields null or false, and each slot it reaches is
      // unregistered.
      SnoozeViewModel viewModel = this.viewModel;
      boolean autoEnabled = false;
      SettingItemViewModel autoSwitch;
      SettingItemViewModel snoozeSwitch;
      SettingItemViewModel autoFirstOption;
      SettingItemViewModel repeatOption;
      SettingItemViewModel snoozeFirstOption;
      SettingItemViewModel repeatSwitch;
      SettingItemViewModel autoSecondOption;
      SettingItemViewModel snoozeSecondOption;
      boolean repeatEnabled;
      boolean snoozeEnabled;
      // 0xdceae is the union of bits 18, 19 and every slot read below (1, 2, 3, 5, 7, 9, 10, 11,
      // 14, 15, 16). With none of them set, all values keep their defaults and no apply test below
      // passes.
      if ((dirtyFlags & 0xdceaeL) != 0L) {
         // Each mask is one slot bit plus 0xc0000. The value is re-read when its own observable
         // changed, when the view model was replaced, or on a full rebind.
         if ((dirtyFlags & 0xc0002L) != 0L) {
            ObservableBoolean repeatEnabledField = viewModel != null ? viewModel.repeatEnabledFlag : null;
            // updateRegistration moves the slot's listener to the current observable, or drops it
            // when the field is null, so changes in a replaced view model no longer reach this
            // binding.
            this.updateRegistration(1, repeatEnabledField);
            repeatEnabled = repeatEnabledField != null && repeatEnabledField.get();
         } else {
            repeatEnabled = false;
         }

         if ((dirtyFlags & 0xc0004L) != 0L) {
            ObservableField autoSwitchField = viewModel != null ? viewModel.autoItems : null;
            this.updateRegistration(2, autoSwitchField);
            // A null field or an empty field leaves this option null; the include then receives a
            // null model below.
            autoSwitch = autoSwitchField != null ? (SettingItemViewModel)autoSwitchField.get() : null;
         } else {
            autoSwitch = null;
         }

         if ((dirtyFlags & 0xc0008L) != 0L) {
            ObservableField snoozeSwitchField = viewModel != null ? viewModel.toggleItems : null;
            this.updateRegistration(3, snoozeSwitchField);
            snoozeSwitch = snoozeSwitchField != null ? (SettingItemViewModel)snoozeSwitchField.get() : null;
         } else {
            snoozeSwitch = null;
         }

         if ((dirtyFlags & 0xc0020L) != 0L) {
            ObservableField autoFirstOptionField = viewModel != null ? viewModel.autoIntervalItems : null;
            this.updateRegistration(5, autoFirstOptionField);
            autoFirstOption = autoFirstOptionField != null ? (SettingItemViewModel)autoFirstOptionField.get() : null;
         } else {
            autoFirstOption = null;
         }

         if ((dirtyFlags & 0xc0080L) != 0L) {
            ObservableField repeatOptionField = viewModel != null ? viewModel.repeatTimesItems : null;
            this.updateRegistration(7, repeatOptionField);
            repeatOption = repeatOptionField != null ? (SettingItemViewModel)repeatOptionField.get() : null;
         } else {
            repeatOption = null;
         }

         if ((dirtyFlags & 0xc0200L) != 0L) {
            ObservableField snoozeFirstOptionField = viewModel != null ? viewModel.intervalItems : null;
            this.updateRegistration(9, snoozeFirstOptionField);
            snoozeFirstOption = snoozeFirstOptionField != null ? (SettingItemViewModel)snoozeFirstOptionField.get() : null;
         } else {
            snoozeFirstOption = null;
         }

         if ((dirtyFlags & 0xc0400L) != 0L) {
            ObservableField repeatSwitchField = viewModel != null ? viewModel.repeatItems : null;
            this.updateRegistration(10, repeatSwitchField);
            repeatSwitch = repeatSwitchField != null ? (SettingItemViewModel)repeatSwitchField.get() : null;
         } else {
            repeatSwitch = null;
         }

         if ((dirtyFlags & 0xc0800L) != 0L) {
            ObservableBoolean snoozeEnabledField = viewModel != null ? viewModel.snoozeEnabledFlag : null;
            this.updateRegistration(11, snoozeEnabledField);
            snoozeEnabled = snoozeEnabledField != null && snoozeEnabledField.get();
         } else {
            snoozeEnabled = false;
         }

         // autoEnabled was initialised to false above, so this branch needs no else.
         if ((dirtyFlags & 0xc4000L) != 0L) {
            ObservableBoolean autoEnabledField = viewModel != null ? viewModel.autoEnabledFlag : null;
            this.updateRegistration(14, autoEnabledField);
            if (autoEnabledField != null) {
               autoEnabled = autoEnabledField.get();
            }
         }

         if ((dirtyFlags & 0xc8000L) != 0L) {
            ObservableField autoSecondOptionField = viewModel != null ? viewModel.autoSecOrMinItems : null;
            this.updateRegistration(15, autoSecondOptionField);
            autoSecondOption = autoSecondOptionField != null ? (SettingItemViewModel)autoSecondOptionField.get() : null;
         } else {
            autoSecondOption = null;
         }

         if ((dirtyFlags & 0xd0000L) != 0L) {
            ObservableField snoozeSecondOptionField = viewModel != null ? viewModel.secOrMinItems : null;
            this.updateRegistration(16, snoozeSecondOptionField);
            snoozeSecondOption = snoozeSecondOptionField != null ? (SettingItemViewModel)snoozeSecondOptionField.get() : null;
         } else {
            snoozeSecondOption = null;
         }
      } else {
         snoozeSecondOption = null;
         autoSwitch = null;
         autoFirstOption = null;
         repeatOption = null;
         snoozeSwitch = null;
         snoozeFirstOption = null;
         repeatEnabled = false;
         snoozeEnabled = false;
         autoSecondOption = null;
         repeatSwitch = null;
      }

      // Apply phase: each write is guarded by the same mask as its read, so only freshly read
      // values reach the views.
      if ((dirtyFlags & 0xd0000L) != 0L) {
         this.mboundView6.setSettingsModel(snoozeSecondOption);
      }

      if ((dirtyFlags & 0xc0800L) != 0L) {
         this.mboundView6.setEnabled(snoozeEnabled);
         // The snooze enabled flag drives two things: whether the two snooze option items are
         // enabled, and the setVisible call for the slot-2 text view and the snooze label.
         BindingAdapters.setVisible(this.mboundView2, snoozeEnabled, null);
         this.snoozeFirstItem.setEnabled(snoozeEnabled);
         BindingAdapters.setVisible(this.snoozeLabel, snoozeEnabled, null);
      }

      if ((dirtyFlags & 0xc4000L) != 0L) {
         // The auto enabled flag likewise enables both auto option items and sets the visibility
         // of the slot-3 text view.
         BindingAdapters.setVisible(this.mboundView3, autoEnabled, null);
         this.autoFirstItem.setEnabled(autoEnabled);
         this.autoSecondItem.setEnabled(autoEnabled);
      }

      if ((dirtyFlags & 0xc0004L) != 0L) {
         this.autoSwitchItem.setSettingsModel(autoSwitch);
      }

      // The three switch items are always enabled; set once on a full rebind.
      if ((dirtyFlags & 0x80000L) != 0L) {
         ImageToggleBinding switchItem = this.autoSwitchItem;
         Boolean alwaysEnabled = Boolean.TRUE;
         switchItem.setEnabled(alwaysEnabled);
         this.snoozeSwitchItem.setEnabled(alwaysEnabled);
         this.repeatSwitchItem.setEnabled(alwaysEnabled);
      }

      if ((dirtyFlags & 0xc0020L) != 0L) {
         this.autoFirstItem.setSettingsModel(autoFirstOption);
      }

      if ((dirtyFlags & 0xc8000L) != 0L) {
         this.autoSecondItem.setSettingsModel(autoSecondOption);
      }

      if ((dirtyFlags & 0xc0008L) != 0L) {
         this.snoozeSwitchItem.setSettingsModel(snoozeSwitch);
      }

      if ((dirtyFlags & 0xc0200L) != 0L) {
         this.snoozeFirstItem.setSettingsModel(snoozeFirstOption);
      }

      if ((dirtyFlags & 0xc0400L) != 0L) {
         this.repeatSwitchItem.setSettingsModel(repeatSwitch);
      }

      if ((dirtyFlags & 0xc0080L) != 0L) {
         this.repeatItem.setSettingsModel(repeatOption);
      }

      if ((dirtyFlags & 0xc0002L) != 0L) {
         // Only the repeat option item follows repeatEnabled; its switch stays always enabled.
         this.repeatItem.setEnabled(repeatEnabled);
      }

      // Runs after all setters, so each include applies the model and enabled state set above
      // within this same pass.
      executeBindingsOn(this.snoozeSwitchItem);
      executeBindingsOn(this.snoozeFirstItem);
      executeBindingsOn(this.mboundView6);
      executeBindingsOn(this.repeatSwitchItem);
      executeBindingsOn(this.repeatItem);
      executeBindingsOn(this.autoSwitchItem);
      executeBindingsOn(this.autoFirstItem);
      executeBindingsOn(this.autoSecondItem);
   }

   /**
    * Returns true when this binding has dirty bits or any of the eight includes reports pending
    * work. The includes are checked in order, and the first true answer ends the check. The lock
    * is held only while the own flags are read.
    */
   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      if (this.snoozeSwitchItem.hasPendingBindings()) {
         return true;
      } else if (this.snoozeFirstItem.hasPendingBindings()) {
         return true;
      } else if (this.mboundView6.hasPendingBindings()) {
         return true;
      } else if (this.repeatSwitchItem.hasPendingBindings()) {
         return true;
      } else if (this.repeatItem.hasPendingBindings()) {
         return true;
      } else if (this.autoSwitchItem.hasPendingBindings()) {
         return true;
      } else if (this.autoFirstItem.hasPendingBindings()) {
         return true;
      } else {
         return this.autoSecondItem.hasPendingBindings();
      }
   }

   /**
    * Replaces all bits with the full-rebind bit 0x80000, which is part of every mask tested in
    * executeBindings. It then invalidates the eight includes and schedules a rebind.
    */
   @Override
   public final void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 524288L;
      }

      this.snoozeSwitchItem.invalidateAll();
      this.snoozeFirstItem.invalidateAll();
      this.mboundView6.invalidateAll();
      this.repeatSwitchItem.invalidateAll();
      this.repeatItem.invalidateAll();
      this.autoSwitchItem.invalidateAll();
      this.autoFirstItem.invalidateAll();
      this.autoSecondItem.invalidateAll();
      this.requestRebind();
   }

   /**
    * Passes the owner to the base binding and to each of the eight includes, so all of them hold
    * the same owner.
    */
   @Override
   public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.snoozeSwitchItem.setLifecycleOwner(lifecycleOwner);
      this.snoozeFirstItem.setLifecycleOwner(lifecycleOwner);
      this.mboundView6.setLifecycleOwner(lifecycleOwner);
      this.repeatSwitchItem.setLifecycleOwner(lifecycleOwner);
      this.repeatItem.setLifecycleOwner(lifecycleOwner);
      this.autoSwitchItem.setLifecycleOwner(lifecycleOwner);
      this.autoFirstItem.setLifecycleOwner(lifecycleOwner);
      this.autoSecondItem.setLifecycleOwner(lifecycleOwner);
   }

   /**
    * Accepts any variable id and treats the value as the view model. A value that is neither a
    * SnoozeViewModel nor null fails the cast with ClassCastException.
    */
   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.setViewModel((SnoozeViewModel)variable);
      return true;
   }

   /**
    * Sets 0x40000, so the next pass re-reads and re-registers every view model field but does not
    * rerun the switch-enable block. It then notifies property id 2 and schedules the rebind.
    */
   @Override
   public final void setViewModel(SnoozeViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 262144L;
      }

      this.notifyPropertyChanged(2);
      this.requestRebind();
   }
}
