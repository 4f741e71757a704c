/*
 * No-argument callback that calls swipeToRight on the captured alarm item view model and returns
 * Unit, so it fits wherever a Function0 is expected.
 */
package alarmlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlarmListItemPrimaryAction extends Lambda implements Function0 {
public final AlarmListItemViewModel $viewModel;

@Override
public final Object invoke() {
   this.$viewModel.swipeToRight();
   return Unit.INSTANCE;
}

   public AlarmListItemPrimaryAction(AlarmListItemViewModel var1) {
      super(0);
      this.$viewModel = var1;
   }
}
