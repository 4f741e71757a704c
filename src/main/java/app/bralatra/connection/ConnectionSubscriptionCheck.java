/*
 * Reports whether no connection snapshot listener is registered, returning true when
 * ConnectionMonitor.snapshotListener is null. invoke makes a new instance for the given
 * continuation and runs the body immediately with Unit, so the result comes back directly as a
 * boxed boolean.
 */
package app.bralatra.connection;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(
        c = "app.bralatra.data.manager.realtime.CONN$subscribeConnectionChanges$2",
        f = "CONN.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ConnectionSubscriptionCheck extends SuspendLambda implements Function1<Object, Object> {
    public ConnectionSubscriptionCheck(Continuation<? super ConnectionSubscriptionCheck> var1) {
        super(1, (Continuation) var1);
    }

    @Override
    public final Object invoke(Object var1) {
        return (new ConnectionSubscriptionCheck((Continuation)var1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object x) {
        // A failed result handed in on resume is rethrown here instead of being read as a value.
        ResultKt.throwOnFailure(x);
        // Null means no subscription is active, so true tells the caller it may subscribe.
        return (ConnectionMonitor.snapshotListener == null);
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> completion) {
        return (Continuation<Unit>)(Continuation)(new ConnectionSubscriptionCheck((Continuation)completion));
    }
}
