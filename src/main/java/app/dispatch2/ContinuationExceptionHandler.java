/*
 * Resumes a suspended coroutine with a failure that holds the Throwable it receives, so the
 * waiting code sees that exception thrown where it suspended.
 */
package app.dispatch2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ContinuationExceptionHandler extends Lambda implements Function1 {
    public final Continuation<Boolean> continuation;

    public ContinuationExceptionHandler(Continuation<? super Boolean> continuation) {
        super(1);
        this.continuation = (Continuation<Boolean>) continuation;
    }

    @Override
    public final Object invoke(Object o) {
        Throwable error = (Throwable) o;
        Intrinsics.checkNotNullParameter(error, "it");
        // createFailure wraps the error as a failed Result, and resumeWith delivers it as a thrown
        // exception.
        this.continuation.resumeWith(ResultKt.createFailure(error));
        return Unit.INSTANCE;
    }
}
