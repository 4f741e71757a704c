/*
 * Function value bound to a MembershipsListItemViewModel that sends a clicked View to its onClick
 * and returns Unit, for use as a one-argument click callback.
 */
package alarmlist;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MembershipsViewClickRef extends FunctionReferenceImpl implements Function1 {

@Override
public final Object invoke(Object var1) {
   View p0 = (View) var1;
   ((MembershipsListItemViewModel) this.receiver).onClick(p0);
   return Unit.INSTANCE;
}

   public MembershipsViewClickRef(Object var1) {
      super(1, var1, MembershipsListItemViewModel.class, "onClick", "onClick(Landroid/view/View;)V", 0);
   }
}
