/*
 * Holds the suspended state of InstantAlertViewModel.stop. invokeSuspend stores the result, flags
 * label as a resumption and calls stop again with this object, passing null as the first argument,
 * while alert, recipients, reason and sender are kept as fields for values that must last across
 * suspensions.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.InstantAlertViewModel", f = "InstantAlertViewModel.kt", l = {421, 427, 361, 364, 433}, m = "stop")
public final class InstantAlertStopContinuation extends ContinuationImpl {
    public Object alert;
    public Object recipients;
    public Object result;
    public int label;
    public String reason;
    public Object sender;
    public final InstantAlertViewModel viewModel;

    public InstantAlertStopContinuation(InstantAlertViewModel instantAlertViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = instantAlertViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.stop(null, this);
    }
}
