/*
 * Keeps the suspended state of SysMessageListProvider.checkConditionRename: the provider it runs
 * on, a state label, the last resumed value and a String slot.
 */
package app.bralatra.engine;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.bralatra.engine.SysMessageListProvider", f = "SysMessageListProvider.kt", l = 217, m = "checkConditionRename")
public final class CheckConditionRenameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final SysMessageListProvider this$0;

    public CheckConditionRenameContinuation(SysMessageListProvider provider, kotlin.coroutines.Continuation<? super CheckConditionRenameContinuation> dVar) {
        super((kotlin.coroutines.Continuation) dVar);
        this.this$0 = provider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resumption, so re-entering checkConditionRename
        // with this object carries on from the saved state instead of starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        return SysMessageListProvider.checkConditionRename(this.this$0, this);
    }
}
