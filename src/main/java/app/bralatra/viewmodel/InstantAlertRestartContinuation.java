/*
 * Keeps the suspended state of InstantAlertViewModel.restart, holding an Alarm and a string across
 * its steps. invokeSuspend flags a resume and calls restart with this object.
 */
package app.bralatra.viewmodel;

import alarm.Alarm;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.InstantAlertViewModel", f = "InstantAlertViewModel.kt", l = {381, 382, 420}, m = "restart")
public final class InstantAlertRestartContinuation extends ContinuationImpl {
    public Alarm L$0;
    public String L$1;

    public int label;
    public Object pending;
    public Object result;
    public final InstantAlertViewModel viewModel;

    public InstantAlertRestartContinuation(InstantAlertViewModel instantAlertViewModel, Continuation<? super InstantAlertRestartContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = instantAlertViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes into pending, and result is left as it was.
        this.pending = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.restart(this);
    }
}
