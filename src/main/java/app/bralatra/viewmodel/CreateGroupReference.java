/*
 * Bound reference to ConnectViewModel.createGroup. It lets TaskLauncher start group creation as a
 * one-argument function that receives the continuation and forwards it unchanged.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CreateGroupReference extends FunctionReferenceImpl implements Function1 {
    public CreateGroupReference(Object obj) {
        super(1, obj, ConnectViewModel.class, "createGroup", "createGroup(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((ConnectViewModel) this.receiver).createGroup((Continuation) obj);
    }
}
