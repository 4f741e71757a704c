/*
 * Coroutine body that stores a boolean into an ObservableBoolean. For each run, create makes a
 * fresh instance carrying the same observable and value. invoke builds one and runs its body at
 * once, returning Unit. The body has no suspension point, so the set completes within that single
 * call, and the scope argument is not kept.
 */
package app.bralatra.datetime;

import androidx.databinding.ObservableBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
        c = "app.bralatra.infrastructure.extensions.ObservableExtKt$setOnUI$$inlined$uiTask$2",
        f = "ObservableExt.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ObservableBooleanSetOnUiTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObservableBoolean observable;
    public final boolean value;

    public ObservableBooleanSetOnUiTask(Continuation $completion,
                                        ObservableBoolean observable, boolean value) {
        // Arity 2 matches the (scope, continuation) shape of a coroutine block.
        super(2, $completion);
        this.observable = observable;
        this.value = value;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Continuation<Unit> task = (Continuation<Unit>) (Continuation) (new ObservableBooleanSetOnUiTask(completion, this.observable, this.value));
        return task;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ObservableBooleanSetOnUiTask task = (ObservableBooleanSetOnUiTask) (Object)
                this.create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the value resumed with is a failure, before the observable is touched.
        ResultKt.throwOnFailure($result);
        observable.set(value);
        return Unit.INSTANCE;
    }

}
