/*
 * Holds the state of PartnerViewModel.resetGroupCode while it is suspended, keeping a Profile and
 * the view model across steps. Each resume stores the value, marks the resume and calls
 * resetGroupCode with this frame.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import profile.Profile;

@DebugMetadata(c = "app.bralatra.viewmodel.PartnerViewModel", f = "PartnerViewModel.kt", l = {387, 228, 392}, m = "resetGroupCode")
public final class PartnerResetGroupCodeContinuation extends ContinuationImpl {
    public Profile L$0;
    public PartnerViewModel L$1;

    public int label;
    public Object result;
    public final PartnerViewModel viewModel;

    public PartnerResetGroupCodeContinuation(PartnerViewModel partnerViewModel, Continuation<? super PartnerResetGroupCodeContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = partnerViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the resume flag in label before re-entering resetGroupCode.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.resetGroupCode(this);
    }
}
