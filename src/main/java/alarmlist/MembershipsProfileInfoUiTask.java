/*
 * Coroutine body that publishes a membership item's loaded name badges. It sets whether any badges
 * exist and then the badge list itself. It does this only while the view model is not cleared.
 */
package alarmlist;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   f = "MembershipsListItemViewModel.kt",
   l = {},
   m = "invokeSuspend",
   c = "app.bralatra.viewmodel.main.MembershipsListItemViewModel$loadProfileInfo$lambda-3$$inlined$uiTask$1"
)
public final class MembershipsProfileInfoUiTask extends SuspendLambda implements Function2 {
public final MembershipsListItemViewModel $viewModel;
public final List $memberships;

@Override
public final Object invokeSuspend(Object $result) {
   ResultKt.throwOnFailure($result);
   MembershipsListItemViewModel viewModel = this.$viewModel;
   // Once the view model is cleared, the update is skipped. This keeps late results from a
   // background load off a discarded view model.
   if (!viewModel.cleared) {
      // The boolean flag is set from the list's emptiness before the list is set. An empty list
      // gives false. A null list would throw here.
      viewModel.hasNameBadges.setValue(!this.$memberships.isEmpty());
      this.$viewModel.nameBadges.setValue(this.$memberships);
   }

   return Unit.INSTANCE;
}

@Override
public final Continuation<Unit> create(Object value, Continuation<?> completion) {
   return (Continuation<Unit>) (Continuation) new MembershipsProfileInfoUiTask(completion, this.$viewModel, this.$memberships);
}

@Override
public final Object invoke(Object var1, Object var2) {
   // Returns invokeSuspend's result directly, which is always Unit.
   return ((MembershipsProfileInfoUiTask) (Object) this.create(var1, (Continuation) var2)).invokeSuspend(Unit.INSTANCE);
}

   public MembershipsProfileInfoUiTask(Continuation $completion, MembershipsListItemViewModel var2, List var3) {
      super(2, $completion);
      this.$viewModel = var2;
      this.$memberships = var3;
   }
}
