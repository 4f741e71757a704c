/*
 * Coroutine body that calls AlarmListItemViewModel.toggleActivation on the captured view model
 * once, then finishes. The body rethrows a failed resume value before toggling, so a failure never
 * flips the activation. create builds the runnable instance and invoke starts it.
 */
package alarmlist;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   f = "AlarmListItemViewModel.kt",
   l = {},
   m = "invokeSuspend",
   c = "app.bralatra.viewmodel.main.AlarmListItemViewModel$handleSwipeAction$$inlined$uiTask$1"
)
public final class AlarmSwipeActionUiTask extends SuspendLambda implements Function2 {
public final AlarmListItemViewModel $viewModel;

@Override
public final Object invokeSuspend(Object $result) {
   ResultKt.throwOnFailure($result);
   AlarmListItemViewModel.toggleActivation(this.$viewModel);
   return Unit.INSTANCE;
}

@Override
public final Continuation<Unit> create(Object value, Continuation<?> completion) {
   // Each start gets a fresh instance that shares the same view model. The incoming value is
   // ignored.
   return (Continuation<Unit>) (Continuation) new AlarmSwipeActionUiTask(completion, this.$viewModel);
}

@Override
public final Object invoke(Object var1, Object var2) {
   // Runs the body straight away and returns Unit whatever invokeSuspend yields. This is sound
   // here only because the body never suspends.
   AlarmSwipeActionUiTask task = (AlarmSwipeActionUiTask) (Object) this.create(var1, (Continuation) var2);
   Unit unit = Unit.INSTANCE;
   task.invokeSuspend(unit);
   return unit;
}

   public AlarmSwipeActionUiTask(Continuation $completion, AlarmListItemViewModel var2) {
      super(2, $completion);
      this.$viewModel = var2;
   }
}
