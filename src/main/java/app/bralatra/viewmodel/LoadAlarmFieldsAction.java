/*
 * A coroutine body with no suspension points that calls m() on the view model's editingPresets
 * once. create returns a new instance sharing the same view model. invoke creates one and runs its
 * body directly with Unit.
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
        c = "app.bralatra.viewmodel.EditAlarmViewModel$loadAlarmFields$lambda-23$lambda-22$$inlined$uiTask$1",
        f = "EditAlarmViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class LoadAlarmFieldsAction extends SuspendLambda implements Function2 {
    public final EditAlarmViewModel viewModel;

    public LoadAlarmFieldsAction(Continuation completion, EditAlarmViewModel viewModel) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new LoadAlarmFieldsAction(completion, this.viewModel));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The value passed to create is dropped; only the completion is carried into the new
        // instance.
        return ((LoadAlarmFieldsAction) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before any work, so editingPresets is left untouched on
        // failure.
        ResultKt.throwOnFailure(result);
        this.viewModel.editingPresets.m();
        return Unit.INSTANCE;
    }
}
