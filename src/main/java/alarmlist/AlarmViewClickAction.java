/*
 * No-argument callback that opens the editor for the captured alarm item view model, passing along
 * the captured View. It returns Unit.
 */
package alarmlist;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlarmViewClickAction extends Lambda implements Function0 {
public final AlarmListItemViewModel $viewModel;
public final View $view;

@Override
public final Object invoke() {
   this.$viewModel.openEditor(this.$view);
   return Unit.INSTANCE;
}

   public AlarmViewClickAction(AlarmListItemViewModel var1, View var2) {
      super(0);
      this.$viewModel = var1;
      this.$view = var2;
   }
}
