/*
 * Coroutine body that calls onUnbind on every item currently in the history list's items holder.
 * It returns Unit, or null when the holder has no list yet.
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
   f = "HistoryListViewModel.kt",
   l = {},
   m = "invokeSuspend",
   c = "app.bralatra.viewmodel.main.HistoryListViewModel$onSettingsChanged$$inlined$uiTask$1"
)
public final class HistorySettingsChangedUiTask extends SuspendLambda implements Function2 {
public final HistoryListViewModel $viewModel;

@Override
public final Object invokeSuspend(Object $result) {
   ResultKt.throwOnFailure($result);
   // d() reads the current value of items. It can be null before any list has been set.
   Iterable var2 = (List<ListItemViewModel>) this.$viewModel.items.d();
   Unit var3;
   if (var2 != null) {
      for (ListItemViewModel it : (Iterable<ListItemViewModel>) var2) {
         it.onUnbind();
      }

      var3 = Unit.INSTANCE;
   } else {
      // With no list there is nothing to unbind, and the result is null instead of Unit.
      var3 = null;
   }

   return var3;
}

@Override
public final Continuation<Unit> create(Object value, Continuation<?> completion) {
   return (Continuation<Unit>) (Continuation) new HistorySettingsChangedUiTask(completion, this.$viewModel);
}

@Override
public final Object invoke(Object var1, Object var2) {
   // Unlike the sibling tasks, invoke passes invokeSuspend's result straight through, so a missing
   // list makes invoke return null.
   return ((HistorySettingsChangedUiTask) (Object) this.create(var1, (Continuation) var2)).invokeSuspend(Unit.INSTANCE);
}

   public HistorySettingsChangedUiTask(Continuation $completion, HistoryListViewModel var2) {
      super(2, $completion);
      this.$viewModel = var2;
   }
}
