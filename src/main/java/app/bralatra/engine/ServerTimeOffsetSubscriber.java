/*
 * Exposes the server time offset subscription as a one-argument function that takes a
 * continuation. Each invocation runs ServerTimeOffsetSubscription.INSTANCE.subscribe inside
 * Mutex.INSTANCE.mutex under a fixed lock name, guarded by a ServerTimeOffsetSubscriptionCheck.
 * The call is wrapped in a performance trace.
 */
package app.bralatra.engine;

import app.bralatra.connection.ConnectionMonitor;
import app.bralatra.connection.ServerTimeOffsetSubscription;
import app.bralatra.connection.ServerTimeOffsetSubscriptionCheck;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ServerTimeOffsetSubscriber extends FunctionReferenceImpl implements Function1 {
    public ServerTimeOffsetSubscriber() {
        // The constructor only records reference metadata naming ConnectionMonitor's method;
        // invoke does the actual work through the mutex below.
        super(1, ConnectionMonitor.INSTANCE, ConnectionMonitor.class, "subscribeServerTimeOffsetChanges", "subscribeServerTimeOffsetChanges(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        Trace trace = PerformanceTracer.startTrace("subscribeServerTimeOffsetChanges");
        // The check skips the subscription when a listener is already set.
        Object result = Mutex.INSTANCE.mutex("subscribeServerTimeOffsetChanges mutex", "", false, false, 0L, (Function1) new ServerTimeOffsetSubscriptionCheck(null), null, null, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                ServerTimeOffsetSubscription.INSTANCE.subscribe();
                return Unit.INSTANCE;
            }
        }, (Continuation) obj);
        trace.stop();
        // Returns whatever mutex returned, after the trace is stopped.
        return result;
    }
}
