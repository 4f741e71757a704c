/*
 * The saved frame for EditAlarmViewModel.leave. It keeps the view model local, the state label and
 * the value passed back on resume. On resume it re-enters leave with itself, so execution
 * continues after the point where it suspended.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "app.bralatra.viewmodel.EditAlarmViewModel",
        f = "EditAlarmViewModel.kt",
        l = {321, 322, 623},
        m = "leave"
)
public final class LeaveContinuation extends ContinuationImpl {
    public EditAlarmViewModel viewModel;
    public Object result;
    public int state;
    public final EditAlarmViewModel owner;

    public LeaveContinuation(EditAlarmViewModel owner, Continuation<? super LeaveContinuation> completion) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.leave((Continuation) this);
    }
}
