/*
 * Reports whether a config listener is registered by checking that RemoteConfig.listener is
 * non-null. invoke builds a fresh instance bound to the caller's continuation and runs the body at
 * once with Unit, so the check never suspends and returns the boolean boxed as an Object.
 */
package app.bralatra.connection;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(
        c = "app.bralatra.data.manager.realtime.CONFIG$stopConfigObservation$2",
        f = "CONFIG.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ConfigObservationActiveCheck extends SuspendLambda implements Function1<Object, Object> {
    public ConfigObservationActiveCheck(Continuation<? super ConfigObservationActiveCheck> var1) {
        super(1, (Continuation) var1);
    }

    @Override
    public final Object invoke(Object var1) {
        return (new ConfigObservationActiveCheck((Continuation)var1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object x) {
        // Any failure passed in as the resumed result is rethrown here, before the shared listener
        // field is read.
        ResultKt.throwOnFailure(x);
        return (RemoteConfig.listener != null);
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> completion) {
        // Used by the coroutine machinery to start the lambda; like invoke, it makes a new
        // instance for each call.
        return (Continuation<Unit>)(Continuation)(new ConfigObservationActiveCheck((Continuation)completion));
    }
}
