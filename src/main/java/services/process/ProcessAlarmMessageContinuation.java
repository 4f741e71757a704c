/*
 * The suspension frame for MessageProcessorService.processAlarmMessage. It keeps an alarm id and a
 * check value across suspensions, plus the resumed result and label.
 */
package services.process;

import app.bralatra.infrastructure.services.foreground.MessageProcessorService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "app.bralatra.infrastructure.services.foreground.MessageProcessorService",
        f = "MessageProcessorService.kt",
        l = {106, 107, 110, 111},
        m = "processAlarmMessage"
)
public final class ProcessAlarmMessageContinuation extends ContinuationImpl {
    public Object alarmCheck;
    public String alarmId;
    public Object result;
    public int label;

    public ProcessAlarmMessageContinuation(MessageProcessorService $receiver, Continuation<? super ProcessAlarmMessageContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        this.result = var1;
        // The sign bit of label signals processAlarmMessage that it is resuming this frame, not
        // starting a new call.
        this.label |= Integer.MIN_VALUE;
        // Resumes processAlarmMessage on the stored service, passing this frame as the
        // continuation.
        return MessageProcessorService.processAlarmMessage(this.this$0, null, this);
    }
    public final MessageProcessorService this$0;

}
