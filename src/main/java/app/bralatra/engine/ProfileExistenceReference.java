/*
 * Wraps checkMyProfileExistance of a ProfileRepositoryOwn companion as a one-argument function
 * that takes a continuation.
 */
package app.bralatra.engine;

import profile.ProfileRepositoryOwn;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ProfileExistenceReference extends FunctionReferenceImpl implements Function1 {
    /**
     * The receiver comes from the caller, and invoke casts it to ProfileRepositoryOwn.Companion,
     * so any other object throws ClassCastException on invocation.
     */
    public ProfileExistenceReference(Object obj) {
        super(1, obj, ProfileRepositoryOwn.Companion.class, "checkMyProfileExistance", "checkMyProfileExistance(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((ProfileRepositoryOwn.Companion) this.receiver).checkMyProfileExistance((Continuation) obj);
    }
}
