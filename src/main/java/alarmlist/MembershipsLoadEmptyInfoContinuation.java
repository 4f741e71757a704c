/*
 * Keeps the suspended state of MembershipsListItemViewModel's loadEmptyInfo suspend function,
 * including one saved text. invokeSuspend re-enters that function with this object when it
 * resumes.
 */
package alarmlist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "MembershipsListItemViewModel.kt",
   l = {162},
   m = "loadEmptyInfo",
   c = "app.bralatra.viewmodel.main.MembershipsListItemViewModel"
)
public final class MembershipsLoadEmptyInfoContinuation extends ContinuationImpl {

      public String savedText;
      public Object result;
      public int label;

      @Override
      public final Object invokeSuspend(Object $result) {
         this.result = $result;
         // Sets the sign bit of label to mark a resume before re-entering loadEmptyInfo.
         this.label |= Integer.MIN_VALUE;
         return MembershipsListItemViewModel.loadEmptyInfo(this.owner, this);
      }

      public MembershipsLoadEmptyInfoContinuation(MembershipsListItemViewModel $outer, Continuation<? super MembershipsLoadEmptyInfoContinuation> prev) {
         super((Continuation) prev);
         this.owner = $outer;
      }

      public final MembershipsListItemViewModel owner;
}
