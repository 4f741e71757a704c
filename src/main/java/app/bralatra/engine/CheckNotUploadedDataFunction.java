package app.bralatra.engine;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import java.util.Objects;

/**
 * Function reference to SignOutHelper.checkNotUploadedData, taking a Continuation as its only
 * argument.
 */
public final class CheckNotUploadedDataFunction extends FunctionReferenceImpl implements Function1 {
    public CheckNotUploadedDataFunction() {
        super(1, SignOutHelper.INSTANCE, SignOutHelper.class, "checkNotUploadedData", "checkNotUploadedData(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object p1) {
        Continuation continuation = (Continuation) p1;
        Object result;
        Objects.requireNonNull((SignOutHelper) this.receiver);
        Trace trace = PerformanceTracer.start("DS.checkNotUploadedData");
        Mutex mutex = Mutex.INSTANCE;
        // Runs the coroutine under the mutex named "checkNotUploadedData". The trace stops when
        // this call returns, which for a suspending call may precede completion.
        result = Mutex.mutex$default(
                "checkNotUploadedData",
                null, false, false, 0L, null, null, null,
                new CheckNotUploadedDataCoroutine(null),
                continuation, 254);
        trace.stop();
        return result;
    }
}
