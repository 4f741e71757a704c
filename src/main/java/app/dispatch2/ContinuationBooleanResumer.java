/*
 * Resumes a suspended coroutine, using the Boolean it is given as the successful result.
 */
package app.dispatch2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ContinuationBooleanResumer extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final Continuation<Boolean> continuation;

    public ContinuationBooleanResumer(Continuation<? super Boolean> continuation) {
        super(1);
        this.continuation = (Continuation<Boolean>) continuation;
    }

    @Override
    public final Unit invoke(Boolean o) {
        // Unboxing a null argument throws NullPointerException before the continuation is resumed.
        this.continuation.resumeWith(Boolean.valueOf(o.booleanValue()));
        return Unit.INSTANCE;
    }
}
