/*
 * Holds the frame of InstantAlertViewModel.checkExistingAlerts while it waits. An Alarm, a string
 * and the view model are kept across steps, and each resume calls checkExistingAlerts again with
 * this object.
 */
package app.bralatra.viewmodel;

import alarm.Alarm;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.InstantAlertViewModel", f = "InstantAlertViewModel.kt", l = {139, 141, 145, 427, 155}, m = "checkExistingAlerts")
public final class InstantAlertCheckContinuation extends ContinuationImpl {
    public Alarm L$0;
    public String L$1;
    public InstantAlertViewModel L$2;

    public int label;
    public Object pending;
    public Object result;
    public final InstantAlertViewModel viewModel;

    public InstantAlertCheckContinuation(InstantAlertViewModel instantAlertViewModel, Continuation<? super InstantAlertCheckContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = instantAlertViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set here marks the call as a resume of this saved frame.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.checkExistingAlerts(this);
    }
}
