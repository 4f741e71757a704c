/*
 * A one-argument callback that ignores its argument and asks the captured RescuePreviewService to
 * schedule a consume-error with the tag "CATCH", the captured id, and the current contents of two
 * shared reference holders.
 */
package services.process;

import app.bralatra.infrastructure.services.foreground.RescuePreviewService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CatchLogger extends Lambda implements Function1 {
    public CatchLogger(RescuePreviewService $service, int $id, Ref.ObjectRef<Integer> $idRef, Ref.ObjectRef<String> $nameRef) {
        super(1);
        this.$service = $service;
        this.$id = $id;
        this.$idRef = $idRef;
        this.$nameRef = $nameRef;
    }

    @Override
    public final Object invoke(Object var1) {
        // The holders are read at call time, so values set into them after construction are the
        // ones passed.
        this.$service.scheduleConsumeError("CATCH", this.$id, this.$idRef.element, this.$nameRef.element);
        return Unit.INSTANCE;
    }

    public final RescuePreviewService $service;
    public final int $id;
    public final Ref.ObjectRef<Integer> $idRef;
    public final Ref.ObjectRef<String> $nameRef;

}
