/*
 * Suspend lambda that reads a loader's paging flags once. It yields true only when isLoading is
 * false and canLoadNextPage() is false. invoke builds a fresh instance for the same loader through
 * create and runs invokeSuspend at once; that body has no suspension point.
 */
package alarmhistory;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

// loadNextPage: true when nothing is loading and canLoadNextPage() is false
@DebugMetadata(
	c = "app.bralatra.viewmodel.history.AlarmHistoryLoader$loadNextPage$2",
	f = "AlarmHistoryLoader.kt",
	l = {},
	m = "invokeSuspend"
)
public final class LoadNextPageCondition extends SuspendLambda implements Function1<Object, Object> {
	@Override
	public final Object invokeSuspend(Object result) {
		// A failed result is rethrown before any flag is read.
		ResultKt.throwOnFailure(result);
		// Example: with isLoading false, isVisible true and all items downloaded,
		// canLoadNextPage() is true, so the result is false.
		return (!loader.isLoading && !(loader).canLoadNextPage());
	}

	@Override
	public final Continuation<Unit> create(Continuation<?> completion) {
		// Each completion gets its own instance bound to the same loader.
		return (Continuation<Unit>)(Continuation)new LoadNextPageCondition(loader, (Continuation)completion);
	}

	@Override
	public final Object invoke(Object p1) {
		return ((LoadNextPageCondition)(Object)create((Continuation)p1)).invokeSuspend(Unit.INSTANCE);
	}

	public final AlarmHistoryLoader loader;

	public LoadNextPageCondition(AlarmHistoryLoader loader, Continuation<? super LoadNextPageCondition> completion) {
		super(1, (Continuation)completion);
		this.loader = loader;
	}
}
