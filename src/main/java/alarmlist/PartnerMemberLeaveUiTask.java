/*
 * Coroutine body started from MemberLeaveItem's leave that calls updateUI on the captured item
 * once. Its body matches PartnerMemberLeaveDoneUiTask; the two differ only in where leave starts
 * them.
 */
package alarmlist;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   f = "PartnerMemberListItemViewModel.kt",
   l = {},
   m = "invokeSuspend",
   c = "app.bralatra.viewmodel.main.PartnerMemberListItemViewModel$leave$$inlined$uiTask$1"
)
public final class PartnerMemberLeaveUiTask extends SuspendLambda implements Function2 {
public final MemberLeaveItem $viewModel;

@Override
public final Object invoke(Object var1, Object var2) {
   // Creates a fresh instance, runs it at once and returns Unit, ignoring the body's result.
   PartnerMemberLeaveUiTask task = (PartnerMemberLeaveUiTask) (Object) this.create(var1, (Continuation) var2);
   Unit unit = Unit.INSTANCE;
   task.invokeSuspend(unit);
   return unit;
}

@Override
public final Object invokeSuspend(Object $result) {
   // A failed resume value is rethrown, so updateUI then does not run.
   ResultKt.throwOnFailure($result);
   this.$viewModel.updateUI();
   return Unit.INSTANCE;
}

@Override
public final Continuation<Unit> create(Object value, Continuation<?> completion) {
   return (Continuation<Unit>) (Continuation) new PartnerMemberLeaveUiTask(completion, this.$viewModel);
}

   public PartnerMemberLeaveUiTask(Continuation $completion, MemberLeaveItem var2) {
      super(2, $completion);
      this.$viewModel = var2;
   }
}
