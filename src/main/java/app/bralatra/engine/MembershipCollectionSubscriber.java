package app.bralatra.engine;

import app.sync.firestore.MembershipCollectionFS;
import app.sync.firestore.MembershipSubscribeAction;
import app.sync.firestore.SubscribeCollectionStarter;
import tracing.PerformanceTracer;

import com.google.firebase.perf.metrics.Trace;

/**
 * Function reference to MembershipCollectionSubscriber's target,
 * MembershipCollectionFS.subscribeCollection. It uses its own "mtxmemberships" mutex, separate
 * from "mtxalarms", so membership and alarm subscriptions do not wait on each other.
 */
public final class MembershipCollectionSubscriber extends he.i_2 implements ge.l_2 {
    public MembershipCollectionSubscriber() {
        super(1, MembershipCollectionFS.INSTANCE, MembershipCollectionFS.class, "subscribeCollection", "subscribeCollection(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object o) {
        zd.d_2 continuation = (zd.d_2) o;
        Trace trace = PerformanceTracer.startTrace("MembershipCollectionFS.subscribeCollection");
        Object result = MutexRunner.withMutex("mtxmemberships", null, false, false, 0L, new MembershipSubscribeAction(null), null, null, new SubscribeCollectionStarter(null), continuation, 222);
        trace.stop();
        return result;
    }
}
