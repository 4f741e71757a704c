package app.dispatch2;

import coroutine.Resumable;
import functions.Func1;
import lambda.LambdaBase;
import lang.UnitValue;

/**
 * Resumes the continuation with the received Boolean.
 */
public final class ContinuationBooleanResumer extends LambdaBase implements Func1 {
    public final Resumable<Boolean> continuation;

    public ContinuationBooleanResumer(Resumable<? super Boolean> continuation) {
        super(1);
        this.continuation = (Resumable<Boolean>) continuation;
    }

    @Override
    public final Object invoke(Object o) {
        // A null value throws NullPointerException on unboxing before resuming.
        this.continuation.resumeWith(Boolean.valueOf(((Boolean) o).booleanValue()));
        return UnitValue.INSTANCE;
    }
}
