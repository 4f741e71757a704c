package app.dispatch2;

import checks.Checks;
import coroutine.Resumable;
import functions.Func1;
import helpers.CommonFunctions;
import lambda.LambdaBase;
import lang.UnitValue;

/**
 * Resumes the continuation with a failure carrying the given error.
 */
public final class ContinuationExceptionHandler extends LambdaBase implements Func1 {
    public final Resumable<Boolean> continuation;

    public ContinuationExceptionHandler(Resumable<? super Boolean> continuation) {
        super(1);
        this.continuation = (Resumable<Boolean>) continuation;
    }

    @Override
    public final Object invoke(Object o) {
        Throwable error = (Throwable) o;
        Checks.checkNotNullParameter(error, "it");
        // The error is wrapped as a failure result, so the awaiting side sees it thrown.
        this.continuation.resumeWith(CommonFunctions.createFailure(error));
        return UnitValue.INSTANCE;
    }
}
