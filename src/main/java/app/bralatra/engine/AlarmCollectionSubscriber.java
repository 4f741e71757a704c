/*
 * Exposes AlarmCollectionFS.INSTANCE.subscribeCollection as a one-argument Kotlin function
 * reference bound to that singleton, so it can be passed wherever a Function1 taking a
 * Continuation is expected. Each invoke wraps the call in a performance trace named after the
 * target and returns subscribeCollection's result unchanged.
 */
package app.bralatra.engine;

import app.sync.firestore.AlarmCollectionFS;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import db.PerformanceTracer;

import com.google.firebase.perf.metrics.Trace;

public final class AlarmCollectionSubscriber extends FunctionReferenceImpl implements Function1 {
    public AlarmCollectionSubscriber() {
        super(1, AlarmCollectionFS.INSTANCE, AlarmCollectionFS.class, "subscribeCollection", "subscribeCollection(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object o) {
        Continuation continuation = (Continuation) o;
        Trace trace = PerformanceTracer.startTrace("AlarmCollectionFS.subscribeCollection");
        // subscribeCollection runs AlarmSubscriber under the lock named "mtxalarms".
        Object result = AlarmCollectionFS.INSTANCE.subscribeCollection(continuation);
        trace.stop();
        return result;
    }
}
