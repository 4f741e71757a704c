/*
 * Runs as a coroutine body that clears the contact selection kept on
 * ContactSelectorViewModel.Companion and then navigates back to the contact selector dialog.
 * invoke builds a fresh instance through create and runs invokeSuspend once with Unit, so each
 * call starts from a new coroutine.
 */
package app.bralatra.viewmodel;

import java.util.Objects;

import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

@DebugMetadata(c = "app.bralatra.viewmodel.ContactSelectorViewModel$process$$inlined$uiTask$3", f = "ContactSelectorViewModel.kt", l = {}, m = "invokeSuspend")
public final class ContactSelectorProcessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactSelectorViewModel viewModel;

    public ContactSelectorProcessCoroutine(Continuation continuation, ContactSelectorViewModel contactSelectorViewModel) {
        super(2, continuation);
        this.viewModel = contactSelectorViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; only the continuation and the view model carry into the
        // new instance.
        return new ContactSelectorProcessCoroutine(continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ContactSelectorProcessCoroutine coroutine = (ContactSelectorProcessCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation);
        coroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so none of the reset below runs on
        // an error result.
        ResultKt.throwOnFailure(result);
        // Empties the selection and drops any stored process result before navigating, so nothing
        // from this run stays in the companion.
        ContactSelectorViewModel.Companion.setSelectedPuids(EmptyList.INSTANCE);
        ContactSelectorViewModel.Companion.setProcessResult(null);
        // Throws NullPointerException if the view model is null, though it is not otherwise used
        // here.
        Objects.requireNonNull(this.viewModel);
        NavigationHelper.INSTANCE.popTo("contactSelector", R.id.contactSelectorDialog);
        return Unit.INSTANCE;
    }
}
