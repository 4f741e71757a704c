/*
 * Holds the suspended state of PartnerViewModel.choosePhoto between its suspension points. The
 * fields keep the locals (bitmap, uri, callback) that must survive a resume, state records where
 * to continue, and resultValue carries the value handed back on resume.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "app.bralatra.viewmodel.PartnerViewModel", f = "PartnerViewModel.kt", l = {369, 373, 375}, m = "choosePhoto")
public final class ChoosePhotoContinuation extends ContinuationImpl {
    public Object bitmap;
    public Function1 callback;
    public Object uri;
    public Object resultValue;
    public Object pendingResult;
    public int state;
    public final PartnerViewModel viewModel;

    public ChoosePhotoContinuation(PartnerViewModel viewModel, Continuation<? super ChoosePhotoContinuation> completion) {
        super((Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        resultValue = result;
        // Setting the sign bit is the Kotlin coroutine convention for marking this frame as one
        // being resumed rather than a fresh call.
        state |= Integer.MIN_VALUE;
        return viewModel.choosePhoto(this);
    }
}
