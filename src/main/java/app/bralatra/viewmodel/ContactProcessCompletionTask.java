/*
 * UI-side task whose only effect is to refresh the contact selector's list. create builds a fresh
 * copy bound to the same view model, and invoke runs that copy immediately.
 */
package app.bralatra.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.bralatra.viewmodel.ContactSelectorViewModel$process$$inlined$uiTask$2", f = "ContactSelectorViewModel.kt", l = {}, m = "invokeSuspend")
public final class ContactProcessCompletionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactSelectorViewModel $this_uiTask;

    public ContactProcessCompletionTask(Continuation continuation, ContactSelectorViewModel contactSelectorViewModel) {
        super(2, continuation);
        this.$this_uiTask = contactSelectorViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ContactProcessCompletionTask(continuation, this.$this_uiTask);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // This runs to completion in one step because invokeSuspend never suspends, and it returns
        // Unit.
        return ((ContactProcessCompletionTask) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume is rethrown here, so refreshList runs only on success.
        ResultKt.throwOnFailure(obj);
        this.$this_uiTask.refreshList();
        return Unit.INSTANCE;
    }
}
