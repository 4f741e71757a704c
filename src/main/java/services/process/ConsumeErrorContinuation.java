/*
 * The suspension frame for RescuePreviewService.consumeErrorAndDismiss. Its public fields keep
 * that method's locals, such as texts, a history event, an iterator and a long, across
 * suspensions, and label records where to resume. The service instance is kept in this$0.
 */
package services.process;

import app.bralatra.infrastructure.services.foreground.RescuePreviewService;

import alarmhistory.coroutines.HistoryEvent;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "app.bralatra.infrastructure.services.foreground.RescuePreviewService",
        f = "RescuePreviewService.kt",
        l = {339, 347},
        m = "consumeError-okfmtyw"
)
public final class ConsumeErrorContinuation extends ContinuationImpl {
    public RescuePreviewService savedService;
    public String firstText;
    public String secondText;
    public HistoryEvent event;
    public Iterator iterator;
    public long J$0;
    public Object result;
    public int label;

    public ConsumeErrorContinuation(RescuePreviewService $receiver, Continuation<? super ConsumeErrorContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        this.result = var1;
        // Setting the sign bit of label tells consumeErrorAndDismiss that it is being resumed with
        // this existing frame rather than called fresh.
        this.label |= Integer.MIN_VALUE;
        // Re-enters the suspending method with this frame as its continuation, so execution
        // continues at the stored label.
        return RescuePreviewService.consumeErrorAndDismiss(this.this$0, (String)null, 0L, 0, (Integer)null, (String)null, this);
    }

    public final RescuePreviewService this$0;

}
