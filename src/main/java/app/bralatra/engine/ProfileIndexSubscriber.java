package app.bralatra.engine;

import app.sync.firestore.ProfileIndexCollectionFS;
import app.sync.firestore.ProfileIndexSubscribeBody;
import app.sync.firestore.ProfileIndexSubscribeSetup;
import com.google.firebase.perf.metrics.Trace;
import db.PerformanceTracer;
import java.util.Objects;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function reference bound to ProfileIndexCollectionFS.instance. Its single argument is the
 * caller's continuation.
 */
public final class ProfileIndexSubscriber extends FunctionReferenceImpl implements Function1 {
    public ProfileIndexSubscriber() {
        super(1, ProfileIndexCollectionFS.instance, ProfileIndexCollectionFS.class, "subscribeCollection", "subscribeCollection(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        ProfileIndexCollectionFS profileIndexCollectionFS = (ProfileIndexCollectionFS) this.receiver;
        Objects.requireNonNull(profileIndexCollectionFS);
        // When the call below suspends, it returns before the work is done. The trace then covers
        // only the span up to the first suspension.
        Trace trace = PerformanceTracer.startTrace("ProfileIndexCollectionFS.subscribeCollection");
        Mutex mutex = Mutex.INSTANCE;
        // The subscription runs under the lock named "mtxprofileindex", with
        // ProfileIndexSubscribeSetup and ProfileIndexSubscribeBody as its steps.
        Object mutexResult = Mutex.mutex$default("mtxprofileindex", null, false, false, 0L, new ProfileIndexSubscribeSetup(null), null, null, new ProfileIndexSubscribeBody(null), continuation, 222);
        trace.stop();
        return mutexResult;
    }
}
