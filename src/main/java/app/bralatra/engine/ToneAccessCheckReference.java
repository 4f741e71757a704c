/*
 * Wraps ToneHelper.INSTANCE.checkToneAccess as a one-argument function whose argument, the
 * coroutine continuation, is passed through unchanged.
 */
package app.bralatra.engine;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ToneAccessCheckReference extends FunctionReferenceImpl implements Function1 {
    public ToneAccessCheckReference() {
        super(1, ToneHelper.INSTANCE, ToneHelper.class, "checkToneAccess", "checkToneAccess(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((ToneHelper) this.receiver).checkToneAccess((Continuation) obj);
    }
}
