/*
 * Carries the saved state of ConnectViewModel.resetMyCode across suspension. Each resume stores
 * the value, marks the resume in label and calls resetMyCode again with this same object.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.ConnectViewModel", f = "ConnectViewModel.kt", l = {130, 294}, m = "resetMyCode")
public final class ConnectResetMyCodeContinuation extends ContinuationImpl {
    public ConnectViewModel L$0;

    public int label;
    public Object result;
    public final ConnectViewModel viewModel;

    public ConnectResetMyCodeContinuation(ConnectViewModel connectViewModel, Continuation<? super ConnectResetMyCodeContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = connectViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label lets resetMyCode tell a resume of this frame from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.resetMyCode(this);
    }
}
