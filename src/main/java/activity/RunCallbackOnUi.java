/*
 * Suspend lambda that runs a stored Function0 callback and completes with Unit. invoke builds a
 * fresh instance through create, bound to the given completion, and runs its body at once, so each
 * call gets its own continuation while sharing the same callback.
 */
package activity;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@DebugMetadata(
        c = "app.bralatra.viewmodel.activity.RingViewModel$onNfcRead$lambda-25$$inlined$uiTask$1",
        f = "RingViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class RunCallbackOnUi extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 callback;

    public RunCallbackOnUi(Continuation continuation, Function0 callback) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The first argument is ignored; only the callback is carried over.
        return (Continuation) (new RunCallbackOnUi(completion, this.callback));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RunCallbackOnUi) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed incoming result is rethrown here, so the callback runs only after success.
        ResultKt.throwOnFailure($result);
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
