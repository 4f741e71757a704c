/*
 * A function object bound to AlarmHistoryCollectionFS.INSTANCE. It passes its single argument,
 * cast to a Continuation, to subscribeCollection and returns that call's result unchanged; for a
 * suspending call the result may be a suspension marker.
 */
package app.bralatra.engine;

import app.sync.firestore.AlarmHistoryCollectionFS;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SubscribeCollectionAdapter extends FunctionReferenceImpl implements Function1 {
    public SubscribeCollectionAdapter() {
        super(1, AlarmHistoryCollectionFS.INSTANCE, AlarmHistoryCollectionFS.class, "subscribeCollection", "subscribeCollection(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((AlarmHistoryCollectionFS) this.receiver).subscribeCollection((Continuation) obj);
    }
}
