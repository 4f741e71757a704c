package alarmhistory;

import app.bralatra.engine.Events;
import app.bralatra.engine.Mutex;
import com.google.firebase.perf.metrics.Trace;
import db.PerformanceTracer;
import functions.Function2;
import java.util.Objects;
import coroutines.Continuation;

// Event handler reference registered on the event bus
public final class OnAlarmHistoryItemChangedRef extends he.a_2 implements Function2 {
	@Override
	public final Object invoke(Object event, Object continuation) {
		Events.AlarmHistoryItemChanged changedEvent = (Events.AlarmHistoryItemChanged)event;
		Continuation completion = (Continuation)continuation;

		AlarmHistoryLoader instance = (AlarmHistoryLoader)a;
		Objects.requireNonNull(instance);

		// The trace stops as soon as mutex returns; for a suspending call that can be before the
		// job has finished.
		final Trace performance = PerformanceTracer.startTrace("AHL.onItemChanged");
		// The change is handled by HistoryItemChangedJob under the mutex named
		// "HistoryListLoading", and its result goes back to the caller unchanged.
		Object result = Mutex.INSTANCE.mutex(
			"HistoryListLoading",

			null,
			false,
			false,
			0L,
			null,
			null,
			null,

			new HistoryItemChangedJob(
				changedEvent,
				instance,
				null
			),

			completion,
			254
		);
		performance.stop();
		return result;
	}

	/**
	 * Binds the receiver to AlarmHistoryLoader.onAlarmHistoryItemChanged, which takes two
	 * arguments: the event and the continuation.
	 */
	public OnAlarmHistoryItemChangedRef(Object receiver) {
		super(2, receiver, AlarmHistoryLoader.class, "onAlarmHistoryItemChanged", "onAlarmHistoryItemChanged(Lapp/bralatra/engine/Events$AlarmHistoryItemChanged;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 8);
	}
}
