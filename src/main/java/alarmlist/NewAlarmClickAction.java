/*
 * Click handler bound to a NewAlarmButtonItem. It fetches the item's root view model and, if that
 * root is an alarm list view model, calls its onFabClicked. Otherwise it does nothing.
 */
package alarmlist;

import app.bralatra.viewmodel.AlarmListViewModelBase;
import app.bralatra.viewmodel.MainScreenViewModelBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class NewAlarmClickAction extends FunctionReferenceImpl implements Function0 {

@Override
public final Object invoke() {
   Object root = ((NewAlarmButtonItem) this.receiver).rootViewModelRef.get();
   MainScreenViewModelBase mainScreen;
   // If the weak reference has been cleared, get returns null and instanceof fails. Any other root
   // type fails the same way. Either way the click is dropped without error.
   if (root instanceof AlarmListViewModelBase) {
      mainScreen = (AlarmListViewModelBase) root;
   } else {
      mainScreen = null;
   }
   if (mainScreen != null) {
      mainScreen.onFabClicked();
   }
   return Unit.INSTANCE;
}

   public NewAlarmClickAction(Object target) {
      super(0, target, NewAlarmButtonItem.class, "onNewAlarmClick", "onNewAlarmClick()V", 0);
   }
}
