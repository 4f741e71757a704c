/*
 * Suspend lambda that clears the loader's isLoading flag and returns Unit. As in the other
 * loadNextPage step, invoke creates a new instance for the given completion and runs its body
 * immediately, with no suspension point.
 */
package alarmhistory;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

// loadNextPage: resets the loading flag
@DebugMetadata(
	c = "app.bralatra.viewmodel.history.AlarmHistoryLoader$loadNextPage$3",
	f = "AlarmHistoryLoader.kt",
	l = {},
	m = "invokeSuspend"
)
public final class LoadNextPageReset extends SuspendLambda implements Function1<Object, Object> {
	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		AlarmHistoryLoader instance = loader;
		Unit unit;
		// The flag is written while holding the loader's own monitor, so the write is ordered
		// against any other code that synchronizes on the same loader instance.
		synchronized (instance) {
			loader.isLoading = false;
			unit = Unit.INSTANCE;
		}
		return unit;
	}

	@Override
	public final Continuation<Unit> create(Continuation<?> completion) {
		// Only the loader reference is carried over into the new instance; there is no other
		// state.
		return (Continuation<Unit>)(Continuation)new LoadNextPageReset(loader, (Continuation)completion);
	}

	@Override
	public final Object invoke(Object p1) {
		return ((LoadNextPageReset)(Object)create((Continuation)p1)).invokeSuspend(Unit.INSTANCE);
	}

	public final AlarmHistoryLoader loader;

	public LoadNextPageReset(AlarmHistoryLoader loader, Continuation<? super LoadNextPageReset> completion) {
		super(1, (Continuation)completion);
		this.loader = loader;
	}
}
