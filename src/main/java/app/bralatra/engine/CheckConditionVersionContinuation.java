/*
 * Holds the suspended state of SysMessageListProvider.checkConditionVersion between resumptions.
 * The int and String slots keep its locals, label records the point where it stopped, and result
 * carries the value it resumes with.
 */
package app.bralatra.engine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.engine.SysMessageListProvider", f = "SysMessageListProvider.kt", l = 125, m = "checkConditionVersion")
public final class CheckConditionVersionContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public int I$5;
    public String L$0;
    public String L$1;
    public Object result;
    public int label;
    public final SysMessageListProvider this$0;

    public CheckConditionVersionContinuation(SysMessageListProvider sysMessageListProvider, Continuation<? super CheckConditionVersionContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = sysMessageListProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells checkConditionVersion that this frame is resuming,
        // so it reuses the saved state instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return SysMessageListProvider.checkConditionVersion(this.this$0, this);
    }
}
