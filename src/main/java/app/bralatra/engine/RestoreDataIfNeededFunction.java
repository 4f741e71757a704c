/*
 * Acts as a Kotlin function reference to SignOutHelper.restoreDataIfNeeded. Invoking it with a
 * continuation times a Mutex.INSTANCE.mutex call named "restoreDataIfNeeded" with a performance
 * trace. The lambda given to that call passes its continuation on to
 * RestoreDataIfNeededCoroutineKt.restoreDataIfNeeded.
 */
package app.bralatra.engine;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import java.util.Objects;

public final class RestoreDataIfNeededFunction extends FunctionReferenceImpl implements Function1 {
    public RestoreDataIfNeededFunction() {
        // The arguments are arity 1, the SignOutHelper singleton as bound receiver, the owner
        // class, the name and the JVM signature, which takes one Continuation and returns Object.
        super(1, SignOutHelper.INSTANCE, SignOutHelper.class, "restoreDataIfNeeded", "restoreDataIfNeeded(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object p1) {
        Continuation continuation = (Continuation) p1;
        Object result;
        // The receiver is only null-checked here. The restore path never reads it.
        Objects.requireNonNull((SignOutHelper) this.receiver);
        Trace trace = PerformanceTracer.start("DS.restoreDataIfNeeded");
        result = Mutex.INSTANCE.mutex(
                "restoreDataIfNeeded",
                "", false, false, 0L, null, null, null,
                new Function1<Continuation<? super Unit>, Object>() {
                    @Override
                    public Object invoke(Continuation<? super Unit> c) {
                        return RestoreDataIfNeededCoroutineKt.restoreDataIfNeeded(c);
                    }
                },
                continuation);
        // Stopping the trace here times only the span until mutex returns, and its result reaches
        // the caller unchanged.
        trace.stop();
        return result;
    }
}
