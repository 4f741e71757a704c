/*
 * Coroutine body that publishes one history item's loaded UI state. It sets it on the view model's
 * uiState and then stores it in HistoryStore under the alarm history's database key. Nothing
 * suspends, so both steps happen in one run.
 */
package alarmlist;

import history.HistoryStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   f = "HistoryListItemViewModel.kt",
   l = {},
   m = "invokeSuspend",
   c = "app.bralatra.viewmodel.main.HistoryListItemViewModel$loadContent$lambda-4$$inlined$uiTask$1"
)
public final class HistoryLoadContentUiTask extends SuspendLambda implements Function2 {
public final AlarmHistoryListItemViewModel $viewModel;
public final AlarmHistoryListItemViewModel.UiState $item;

@Override
public final Object invokeSuspend(Object $result) {
   ResultKt.throwOnFailure($result);
   // The live value is set before the store is written. If store throws, the screen has already
   // shown the new state.
   this.$viewModel.uiState.setValue(this.$item);
   HistoryStore.INSTANCE.store(this.$viewModel.alarmHistory.dbkey(), this.$item);
   return Unit.INSTANCE;
}

@Override
public final Continuation<Unit> create(Object value, Continuation<?> completion) {
   // A fresh instance is made per start, carrying the same view model and state object.
   return (Continuation<Unit>) (Continuation) new HistoryLoadContentUiTask(completion, this.$viewModel, this.$item);
}

@Override
public final Object invoke(Object var1, Object var2) {
   // Runs the body at once and returns Unit, ignoring invokeSuspend's result.
   HistoryLoadContentUiTask task = (HistoryLoadContentUiTask) (Object) this.create(var1, (Continuation) var2);
   Unit unit = Unit.INSTANCE;
   task.invokeSuspend(unit);
   return unit;
}

   public HistoryLoadContentUiTask(Continuation $completion, AlarmHistoryListItemViewModel var2, AlarmHistoryListItemViewModel.UiState var3) {
      super(2, $completion);
      this.$viewModel = var2;
      this.$item = var3;
   }
}
