/*
 * Keeps the suspended state of MemberLeaveItem's leave suspend function. That function can suspend
 * at five points, with the view model and resume value carried between them. invokeSuspend
 * re-enters leave with this object.
 */
package alarmlist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "PartnerMemberListItemViewModel.kt",
   l = {69, 95, 81, 84, 100},
   m = "leave",
   c = "app.bralatra.viewmodel.main.PartnerMemberListItemViewModel"
)
public final class PartnerMemberLeaveContinuation extends ContinuationImpl {
public MemberLeaveItem viewModel;
public Object result;
public int label;
public final MemberLeaveItem owner;

@Override
public final Object invokeSuspend(Object $result) {
   this.result = $result;
   // Sets the sign bit of label to mark a resume before re-entering leave.
   this.label |= Integer.MIN_VALUE;
   return MemberLeaveItem.leave(this.owner, this);
}

   public PartnerMemberLeaveContinuation(MemberLeaveItem $outer, Continuation<? super PartnerMemberLeaveContinuation> prev) {
      super((Continuation) prev);
      this.owner = $outer;
   }
}
