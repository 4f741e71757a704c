/*
 * Keeps the suspended state of AlarmListItemViewModel's handleSwipeAction suspend function, so the
 * call can carry on after it suspends. invokeSuspend stores the resumed value and re-enters that
 * function with this object.
 */
package alarmlist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "AlarmListItemViewModel.kt",
   l = {326, 174, 176, 177, 185},
   m = "handleSwipeAction",
   c = "app.bralatra.viewmodel.main.AlarmListItemViewModel"
)
public final class AlarmSwipeActionContinuation extends ContinuationImpl {

      public AlarmListItemViewModel viewModel;
      public Object result;
      public int label;

      @Override
      public final Object invokeSuspend(Object $result) {
         this.result = $result;
         // Sets the sign bit of label to mark a resume. The middle argument is null because state
         // is carried in this object, not in the arguments.
         this.label |= Integer.MIN_VALUE;
         return AlarmListItemViewModel.handleSwipeAction(this.owner, null, this);
      }

      public AlarmSwipeActionContinuation(AlarmListItemViewModel $outer, Continuation<? super AlarmSwipeActionContinuation> prev) {
         super((Continuation) prev);
         this.owner = $outer;
      }

      public final AlarmListItemViewModel owner;
}
