/*
 * Refreshes the contact selector's list from a UI task. Its body matches
 * ContactProcessCompletionTask, so either one gives the same refresh.
 */
package app.bralatra.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.bralatra.viewmodel.ContactSelectorViewModel$process$$inlined$uiTask$1", f = "ContactSelectorViewModel.kt", l = {}, m = "invokeSuspend")
public final class ContactProcessTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactSelectorViewModel $this_uiTask;

    public ContactProcessTask(Continuation continuation, ContactSelectorViewModel contactSelectorViewModel) {
        super(2, continuation);
        this.$this_uiTask = contactSelectorViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets its own instance, which captures only the view model reference.
        return (Continuation<Unit>) (Continuation) new ContactProcessTask(continuation, this.$this_uiTask);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContactProcessTask) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Throws the stored failure, if any, before calling refreshList.
        ResultKt.throwOnFailure(obj);
        this.$this_uiTask.refreshList();
        return Unit.INSTANCE;
    }
}
