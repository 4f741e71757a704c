/*
 * A coroutine body with no suspension points that calls updateUI on the view model once. create
 * builds a fresh instance bound to the same view model. invoke builds that instance and runs its
 * body at once with Unit as the starting result.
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
        c = "app.bralatra.viewmodel.InstantAlertViewModel$stop$lambda-15$$inlined$uiTask$1",
        f = "InstantAlertViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class InstantAlertStopAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InstantAlertViewModel viewModel;

    public InstantAlertStopAction(Continuation completion, InstantAlertViewModel viewModel) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new InstantAlertStopAction(completion, this.viewModel));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InstantAlertStopAction) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before updateUI runs, so the UI is not touched on
        // failure. On success the body runs straight through and finishes with Unit.
        ResultKt.throwOnFailure(result);
        viewModel.updateUI();
        return Unit.INSTANCE;
    }
}
