/*
 * Click handler bound to a MembershipsListItemViewModel. It fetches the item's root view model
 * and, if that root is a PartnerListViewModel, calls its onFabClicked. Otherwise it does nothing.
 */
package alarmlist;

import app.bralatra.viewmodel.MainScreenViewModelBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PartnerNewPartnerClickAction extends FunctionReferenceImpl implements Function0 {

@Override
public final Object invoke() {
   Object root = ((MembershipsListItemViewModel) this.receiver).rootViewModelRef.get();
   MainScreenViewModelBase mainScreen;
   // If the root reference has been cleared or holds another type, the check fails and the click
   // is dropped without error.
   if (root instanceof PartnerListViewModel) {
      mainScreen = (PartnerListViewModel) root;
   } else {
      mainScreen = null;
   }
   if (mainScreen != null) {
      mainScreen.onFabClicked();
   }
   return Unit.INSTANCE;
}

   public PartnerNewPartnerClickAction(Object target) {
      super(0, target, MembershipsListItemViewModel.class, "onNewPartnerClick", "onNewPartnerClick()V", 0);
   }
}
