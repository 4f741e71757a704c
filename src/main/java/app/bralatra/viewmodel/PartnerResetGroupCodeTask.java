/*
 * The first of two UI tasks from resetGroupCode; like the second, it calls updateUI with null on
 * the UI side. create and invoke build and run a fresh copy tied to the same view model.
 */
package app.bralatra.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.bralatra.viewmodel.PartnerViewModel$resetGroupCode$$inlined$uiTask$1", f = "PartnerViewModel.kt", l = {}, m = "invokeSuspend")
public final class PartnerResetGroupCodeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PartnerViewModel $this_uiTask;

    public PartnerResetGroupCodeTask(Continuation continuation, PartnerViewModel partnerViewModel) {
        super(2, continuation);
        this.$this_uiTask = partnerViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PartnerResetGroupCodeTask(continuation, this.$this_uiTask);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PartnerResetGroupCodeTask) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Throws the resume failure, if any, before updateUI runs.
        ResultKt.throwOnFailure(obj);
        this.$this_uiTask.updateUI(null);
        return Unit.INSTANCE;
    }
}
