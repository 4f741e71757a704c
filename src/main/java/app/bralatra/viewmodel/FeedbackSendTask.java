/*
 * UI task run after feedback is sent. It closes the feedback dialog, identified by the tag
 * feedback and the feedbackDialog id, and returns Unit. create makes a fresh copy tied to the same
 * view model, and invoke runs that copy at once.
 */
package app.bralatra.viewmodel;

import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.bralatra.viewmodel.FeedbackViewModel$sendFeedback$$inlined$uiTask$1", f = "FeedbackViewModel.kt", l = {}, m = "invokeSuspend")
public final class FeedbackSendTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackViewModel $this_uiTask;

    public FeedbackSendTask(Continuation continuation, FeedbackViewModel feedbackViewModel) {
        super(2, continuation);
        this.$this_uiTask = feedbackViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new FeedbackSendTask(continuation, this.$this_uiTask);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FeedbackSendTask) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure from the resume is thrown before the dialog is closed, which leaves the dialog
        // open.
        ResultKt.throwOnFailure(obj);
        NavigationHelper.INSTANCE.closeDialog("feedback", R.id.feedbackDialog);
        return Unit.INSTANCE;
    }
}
