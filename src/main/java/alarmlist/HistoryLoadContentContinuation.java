/*
 * Keeps the suspended state of AlarmHistoryListItemViewModel's loadContent suspend function across
 * its suspensions. The fields save the view model, a text, an object and an index. invokeSuspend
 * re-enters the function with this object.
 */
package alarmlist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "HistoryListItemViewModel.kt",
   l = {97, 108, 163},
   m = "loadContent",
   c = "app.bralatra.viewmodel.main.HistoryListItemViewModel"
)
public final class HistoryLoadContentContinuation extends ContinuationImpl {
public AlarmHistoryListItemViewModel viewModel;
public String savedText;
public Object savedObject;
public int index;
public Object result;
public int label;
public final AlarmHistoryListItemViewModel owner;

@Override
public final Object invokeSuspend(Object $result) {
   this.result = $result;
   // Sets the sign bit of label to mark a resume before re-entering loadContent with this
   // continuation.
   this.label |= Integer.MIN_VALUE;
   return AlarmHistoryListItemViewModel.loadContent(this.owner, this);
}

   public HistoryLoadContentContinuation(AlarmHistoryListItemViewModel $outer, Continuation<? super HistoryLoadContentContinuation> prev) {
      super((Continuation) prev);
      this.owner = $outer;
   }
}
