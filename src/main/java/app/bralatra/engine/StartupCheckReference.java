/*
 * Wraps DatabaseConsistencyChecker.INSTANCE.checkAtStart as a one-argument function whose single
 * argument is the coroutine continuation.
 */
package app.bralatra.engine;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class StartupCheckReference extends FunctionReferenceImpl implements Function1 {
    public StartupCheckReference() {
        super(1, DatabaseConsistencyChecker.INSTANCE, DatabaseConsistencyChecker.class, "checkAtStart", "checkAtStart(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Continuation; it is passed through unchanged.
        return ((DatabaseConsistencyChecker) this.receiver).checkAtStart((Continuation) obj);
    }
}
