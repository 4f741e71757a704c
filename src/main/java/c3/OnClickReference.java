/*
 * Bound function reference to ActionPresenter.onClick(Continuation). LaunchBackgroundClick builds
 * one per click and hands it to launchNamed, so invoke calls the presenter with the job's
 * continuation.
 */
package c3;

import presenter.ActionPresenter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.coroutines.Continuation;

public final class OnClickReference extends FunctionReferenceImpl implements Function1 {
    public OnClickReference(Object obj) {
        super(1, obj, ActionPresenter.class, "onClick", "onClick(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        return ((ActionPresenter) receiver).onClick(continuation);
    }
}
