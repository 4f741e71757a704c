/*
 * Function value bound to one MembershipsListItemViewModel. Calling it with a Continuation runs
 * that view model's loadProfileInfo.
 */
package alarmlist;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MembershipsLoadProfileInfoRef extends FunctionReferenceImpl implements Function1 {

   public MembershipsLoadProfileInfoRef(Object var1) {
      // The descriptor names a method that takes only a Continuation and returns Object. That
      // matches a suspend function with no other parameters, hence arity 1.
      super(1, var1, MembershipsListItemViewModel.class, "loadProfileInfo",
              "loadProfileInfo(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
   }

@Override
public final Object invoke(Object var1) {
   Continuation p0 = (Continuation) var1;
   // The bound receiver passed to the constructor is cast back to the view model here.
   return MembershipsListItemViewModel.loadProfileInfo((MembershipsListItemViewModel) this.receiver, p0);
}
}
