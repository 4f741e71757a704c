/*
 * Holds the state that lets RingViewModel.onNfcRead pause and resume: the saved string, the latest
 * result and a label for the suspension point reached. invokeSuspend stores the result and
 * re-enters onNfcRead with this same object.
 */
package activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

@DebugMetadata(
        c = "app.bralatra.viewmodel.activity.RingViewModel",
        f = "RingViewModel.kt",
        l = {449, 454},
        m = "onNfcRead"
)
public final class NfcReadContinuation extends ContinuationImpl {
    public String savedValue;
    public Object result;
    public int label;
    // The view model whose onNfcRead is re-entered; fixed at construction.
    public final RingViewModel viewModel;

    public NfcReadContinuation(RingViewModel viewModel, Continuation<? super NfcReadContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // high bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        // On resumption the read id is taken from this object.
        return this.viewModel.onNfcRead(this.savedValue, this);
    }
}
