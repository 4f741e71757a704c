/*
 * Saves the state of FeedbackViewModel.sendFeedback across suspensions, including a string and the
 * boolean in p$0. invokeSuspend records the resume value and re-enters sendFeedback.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.FeedbackViewModel", f = "FeedbackViewModel.kt", l = {95, 99, 172, 177}, m = "sendFeedback")
public final class FeedbackSendContinuation extends ContinuationImpl {
    public FeedbackViewModel L$0;
    public String L$1;

    public int label;
    public boolean p$0;
    public Object result;
    public final FeedbackViewModel viewModel;

    public FeedbackSendContinuation(FeedbackViewModel feedbackViewModel, Continuation<? super FeedbackSendContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = feedbackViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resume, so sendFeedback continues through this frame rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.sendFeedback(false, this);
    }
}
