/*
 * The suspension frame for RescuePreviewService.continueRescue. It keeps the service and a text
 * across the suspension, along with the resumed result and the label that selects the resume
 * point.
 */
package services.process;

import app.bralatra.infrastructure.services.foreground.RescuePreviewService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "app.bralatra.infrastructure.services.foreground.RescuePreviewService",
        f = "RescuePreviewService.kt",
        l = {386},
        m = "continueWithRinging-0O_dYPY"
)
public final class ContinueWithRingingContinuation extends ContinuationImpl {
    public RescuePreviewService savedService;
    public String savedText;
    public Object result;
    public int label;

    public ContinueWithRingingContinuation(RescuePreviewService $receiver, Continuation<? super ContinueWithRingingContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        this.result = var1;
        // The sign bit on label marks a resume of this frame, so continueRescue picks up its saved
        // state instead of starting over.
        this.label |= Integer.MIN_VALUE;
        // Returns whatever continueRescue returns, either its result or the suspension marker.
        return RescuePreviewService.continueRescue(this.this$0, (String)null, (RescuePreviewService.RescueQueueItem)null, 0L, this);
    }

    public final RescuePreviewService this$0;

}
