/*
 * Exposes MembershipCollectionFS.INSTANCE.subscribeCollection as a one-argument Kotlin function
 * reference bound to that singleton, for any place that takes a Function1 over a Continuation.
 * Each invoke runs the call inside a performance trace named after the target and returns its
 * result unchanged.
 */
package app.bralatra.engine;

import app.sync.firestore.MembershipCollectionFS;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import db.PerformanceTracer;

import com.google.firebase.perf.metrics.Trace;

public final class MembershipCollectionSubscriber extends FunctionReferenceImpl implements Function1 {
    public MembershipCollectionSubscriber() {
        super(1, MembershipCollectionFS.INSTANCE, MembershipCollectionFS.class, "subscribeCollection", "subscribeCollection(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object o) {
        Continuation continuation = (Continuation) o;
        Trace trace = PerformanceTracer.startTrace("MembershipCollectionFS.subscribeCollection");
        // subscribeCollection starts the subscription under the lock named "mtxmemberships".
        Object result = MembershipCollectionFS.INSTANCE.subscribeCollection(continuation);
        trace.stop();
        return result;
    }
}
