/*
 * The suspension frame for MessageProcessorService.processMembershipMessage. It saves a membership
 * id and a check value between suspension points, alongside the resumed result and label.
 */
package services.process;

import app.bralatra.infrastructure.services.foreground.MessageProcessorService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "app.bralatra.infrastructure.services.foreground.MessageProcessorService",
        f = "MessageProcessorService.kt",
        l = {130, 133, 134},
        m = "processMembershipMessage"
)
public final class ProcessMembershipMessageContinuation extends ContinuationImpl {
    public Object membershipCheck;
    public String membershipId;
    public Object result;
    public int label;

    public ProcessMembershipMessageContinuation(MessageProcessorService $receiver, Continuation<? super ProcessMembershipMessageContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        this.result = var1;
        // Setting the sign bit of label marks this as a resume of the existing frame for
        // processMembershipMessage.
        this.label |= Integer.MIN_VALUE;
        // Re-enters processMembershipMessage with this frame so it continues from the saved label.
        return MessageProcessorService.processMembershipMessage(this.this$0, null, this);
    }
    public final MessageProcessorService this$0;

}
