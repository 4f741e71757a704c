/*
 * Exposes the connection-change subscription as a one-argument function that takes a continuation.
 * Each invocation runs the subscription inside Mutex.INSTANCE.mutex under a fixed lock name,
 * guarded by a ConnectionSubscriptionCheck, and wraps the call in a performance trace.
 */
package app.bralatra.engine;

import app.bralatra.connection.ConnectionMonitor;
import app.bralatra.connection.ConnectionSubscriptionCheck;
import kotlin.Unit;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ConnectionChangesSubscriber extends FunctionReferenceImpl implements Function1 {

    public ConnectionChangesSubscriber() {
        super(1, ConnectionMonitor.INSTANCE, ConnectionMonitor.class, "subscribeConnectionChanges", "subscribeConnectionChanges(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        Trace trace = PerformanceTracer.startTrace("subscribeConnectionChanges");
        // 222 is the mask of arguments left at their defaults
        // The check skips the subscription when a listener is already set.
        Object result = Mutex.INSTANCE.mutex("subscribeConnectionChanges mutex", "", false, false, 0L, (Function1) new ConnectionSubscriptionCheck(null), null, null, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                // Runs only when the mutex gets past the check, and subscribes on the
                // ConnectionMonitor singleton directly.
                ConnectionMonitor.INSTANCE.subscribeConnectionChanges();
                return Unit.INSTANCE;
            }
        }, (Continuation) obj);
        // The trace is stopped once mutex returns, and its result is passed back to the caller
        // unchanged.
        trace.stop();
        return result;
    }
}
