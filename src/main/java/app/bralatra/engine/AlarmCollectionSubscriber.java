package app.bralatra.engine;

import app.sync.firestore.AlarmCollectionFS;
import app.sync.firestore.AlarmSubscribeAction;
import app.sync.firestore.AlarmSubscriber;
import tracing.PerformanceTracer;

import com.google.firebase.perf.metrics.Trace;

/**
 * Function reference to AlarmCollectionFS.subscribeCollection. It runs the subscription under the
 * "mtxalarms" mutex so that alarm subscriptions never overlap.
 */
public final class AlarmCollectionSubscriber extends he.i_2 implements ge.l_2 {
    public AlarmCollectionSubscriber() {
        super(1, AlarmCollectionFS.INSTANCE, AlarmCollectionFS.class, "subscribeCollection", "subscribeCollection(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object o) {
        zd.d_2 continuation = (zd.d_2) o;
        Trace trace = PerformanceTracer.startTrace("AlarmCollectionFS.subscribeCollection");
        Object result = MutexRunner.withMutex("mtxalarms", null, false, false, 0L, new AlarmSubscribeAction(null), null, null, new AlarmSubscriber(null), continuation, 222);
        // If withMutex suspends, this runs on its first return, so the trace covers only the part
        // before suspension.
        trace.stop();
        return result;
    }
}
