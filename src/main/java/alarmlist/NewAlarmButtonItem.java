/*
 * List row shown as a call to action to create a new alarm. It holds a button view model whose
 * click is handled by NewAlarmClickAction. uid and group key are both the fixed "00100", and the
 * content hash is the constant 100. So the list always treats it as the same, unchanged row.
 */
package alarmlist;

import app.ui.settings.SettingItemViewModel;
import app.bralatra.lite.R;
import app.bralatra.viewmodel.WTViewModelBase;
import ui.ButtonState;
import java.lang.ref.WeakReference;
import java.util.Locale;

public final class NewAlarmButtonItem extends ListItemViewModel {
   public final String key;
   public final SettingItemViewModel button;

   @Override
   public final int getContentHash() {
      return 100;
   }

   @Override
   public final String getGroupKey() {
      return "00100";
   }

   @Override
   public final int getLayoutId() {
      return R.layout.item_emptyalarm_cta;
   }

   @Override
   public final String getUid() {
      return this.key;
   }

   @Override
   public final void refresh() {
   }

   @Override
   public final void onDetached() {
   }

   public NewAlarmButtonItem(WTViewModelBase root) {
      super(root);
      this.key = "00100";
      // The button gets the row's weak reference to the root view model, not a strong one.
      WeakReference<WTViewModelBase> rootRef = this.rootViewModelRef;
      // The label is the new-alarm string resource, lower-cased with Locale.ROOT so the result
      // does not vary with the device locale.
      String var3 = androidx.activity.ResStringKt.resString(R.string.main_cta_newalarm).toLowerCase(Locale.ROOT);
      NewAlarmClickAction clickAction = new NewAlarmClickAction(this);
      ButtonState state = ButtonState.ENABLED_ON;
      // The button starts in ButtonState.ENABLED_ON, and clicking it runs clickAction.
      this.button = new SettingItemViewModel(rootRef, "newalarmbtn", null, var3, null, clickAction, null, state, false, 340);
   }
}
