/*
 * A single-step coroutine body that calls updateUi on a ConnectViewModel and returns whatever that
 * call returns, instead of Unit. create binds a new instance to the same view model. invoke runs
 * that instance at once with Unit as the starting result.
 */
package app.bralatra.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "app.bralatra.viewmodel.ConnectViewModel$resetMyCode$$inlined$uiTask$1",
        f = "ConnectViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ResetMyCodeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConnectViewModel viewModel;

    public ResetMyCodeAction(Continuation completion, ConnectViewModel viewModel) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new ResetMyCodeAction(completion, this.viewModel));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResetMyCodeAction) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before updateUi runs.
        ResultKt.throwOnFailure(result);
        return this.viewModel.updateUi();
    }
}
