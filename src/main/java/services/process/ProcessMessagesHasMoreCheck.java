/*
 * Reports whether the syncing-message preference says more messages remain, by reading
 * PreferenceHelper.INSTANCE.getSyncingMessage().hasMore(). invoke makes a new instance and runs
 * the body immediately with Unit, so the boxed result comes back directly without suspending.
 */
package services.process;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import app.bralatra.engine.PreferenceHelper;

@DebugMetadata(
        c = "app.bralatra.infrastructure.services.foreground.MessageProcessorService$processMessages$2",
        f = "MessageProcessorService.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ProcessMessagesHasMoreCheck extends SuspendLambda implements Function1 {
    public ProcessMessagesHasMoreCheck(Continuation<? super ProcessMessagesHasMoreCheck> var1) {
        super(1, (Continuation) var1);
    }

    @Override
    public final Object invoke(Object var1) {
        return (new ProcessMessagesHasMoreCheck((Continuation)var1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object x) {
        // A failed resume value is rethrown before the preference is read.
        ResultKt.throwOnFailure(x);
        // The preference is read again on every invocation, so each check sees the current stored
        // state.
        return PreferenceHelper.INSTANCE.getSyncingMessage().hasMore();
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> completion) {
        return (Continuation<Unit>)(Continuation)(new ProcessMessagesHasMoreCheck((Continuation)completion));
    }
}
