/*
 * Keeps the suspended state of MembershipsListItemViewModel's loadProfileInfo suspend function,
 * which can suspend at two points. An object and a text are saved between them. invokeSuspend
 * re-enters the function with this object.
 */
package alarmlist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "MembershipsListItemViewModel.kt",
   l = {124, 161},
   m = "loadProfileInfo",
   c = "app.bralatra.viewmodel.main.MembershipsListItemViewModel"
)
public final class MembershipsLoadProfileInfoContinuation extends ContinuationImpl {

      public Object savedObject;
      public String savedText;
      public Object result;
      public int label;

      @Override
      public final Object invokeSuspend(Object $result) {
         this.result = $result;
         // Sets the sign bit of label to mark a resume before re-entering loadProfileInfo.
         this.label |= Integer.MIN_VALUE;
         return MembershipsListItemViewModel.loadProfileInfo(this.owner, this);
      }

      public MembershipsLoadProfileInfoContinuation(MembershipsListItemViewModel $outer, Continuation<? super MembershipsLoadProfileInfoContinuation> prev) {
         super((Continuation) prev);
         this.owner = $outer;
      }

      public final MembershipsListItemViewModel owner;
}
