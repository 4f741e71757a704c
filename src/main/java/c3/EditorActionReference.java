/*
 * Bound function reference to EditorPresenter.onEditorAction, whose only parameter is the
 * coroutine Continuation. invoke passes the continuation to the presenter given at construction
 * and returns its result unchanged.
 */
package c3;

import presenter.EditorPresenter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.coroutines.Continuation;

public final class EditorActionReference extends FunctionReferenceImpl implements Function1 {
    public EditorActionReference(Object obj) {
        super(1, obj, EditorPresenter.class, "onEditorAction", "onEditorAction(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        return ((EditorPresenter) receiver).onEditorAction(continuation);
    }
}
