/*
 * Coroutine body that stores one value into an ObservableField. Each invoke builds a new instance
 * through create, copying the observable and value, then runs invokeSuspend on it directly. There
 * is no suspension point, so the set happens during that call and Unit is returned; the scope
 * passed in is ignored.
 */
package app.bralatra.datetime;

import androidx.databinding.ObservableField;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Sets a value to an observable field from a coroutine
 */
@DebugMetadata(
        c = "app.bralatra.infrastructure.extensions.ObservableExtKt$setOnUI$$inlined$uiTask$1",
        f = "ObservableExt.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ObservableSetOnUiTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObservableField observable;
    public final Object value;

    public ObservableSetOnUiTask(Continuation $completion,
                                 ObservableField observable, Object value) {
        super(2, $completion);
        this.observable = observable;
        this.value = value;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ObservableSetOnUiTask(completion, this.observable, this.value);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The new instance holds the completion continuation, but its result is returned here
        // directly rather than through that continuation.
        ObservableSetOnUiTask task = (ObservableSetOnUiTask) (Object) this.create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume value is rethrown before the set, so in that case the field keeps its
        // old value.
        ResultKt.throwOnFailure($result);
        observable.set(value);
        return Unit.INSTANCE;
    }
}
