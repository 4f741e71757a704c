/*
 * A one-argument function object bound to ProfileIndexCollectionFS.INSTANCE. Given a coroutine
 * Continuation, it calls subscribeCollection on that instance inside a performance trace and
 * returns that call's result unchanged.
 */
package app.bralatra.engine;

import app.sync.firestore.ProfileIndexCollectionFS;
import com.google.firebase.perf.metrics.Trace;
import db.PerformanceTracer;
import java.util.Objects;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ProfileIndexSubscriber extends FunctionReferenceImpl implements Function1 {
    public ProfileIndexSubscriber() {
        // Records arity 1, the bound receiver, and the target's name and JVM signature, which
        // together identify the referenced member.
        super(1, ProfileIndexCollectionFS.INSTANCE, ProfileIndexCollectionFS.class, "subscribeCollection", "subscribeCollection(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        ProfileIndexCollectionFS profileIndexCollectionFS = (ProfileIndexCollectionFS) this.receiver;
        Objects.requireNonNull(profileIndexCollectionFS);
        Trace trace = PerformanceTracer.startTrace("ProfileIndexCollectionFS.subscribeCollection");
        // The subscription runs under the lock named "mtxprofileindex".
        Object mutexResult = profileIndexCollectionFS.subscribeCollection(continuation);
        // Stops as soon as subscribeCollection returns; for a suspending call that may be a
        // suspension marker, so the trace can cover only the part up to the first suspension.
        trace.stop();
        return mutexResult;
    }
}
