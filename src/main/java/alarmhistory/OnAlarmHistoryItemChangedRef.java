/*
 * Function reference that the loader's constructor registers on the event bus for
 * AlarmHistoryChangedEvent. invoke casts its two arguments to the event and a continuation, takes
 * the bound receiver as the loader, and returns whatever
 * HistoryItemChangedJobKt.onAlarmHistoryItemChanged returns for them.
 */
package alarmhistory;

import app.bralatra.engine.Events;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import java.util.Objects;
import kotlin.coroutines.Continuation;

// Event handler reference registered on the event bus
public final class OnAlarmHistoryItemChangedRef extends FunctionReferenceImpl implements Function2 {
	@Override
	public final Object invoke(Object event, Object continuation) {
		Events.AlarmHistoryChangedEvent changedEvent = (Events.AlarmHistoryChangedEvent)event;
		Continuation completion = (Continuation)continuation;
		// The receiver is the object given to the constructor; requireNonNull throws if it is
		// null.
		AlarmHistoryLoader instance = (AlarmHistoryLoader)receiver;
		Objects.requireNonNull(instance);
		return HistoryItemChangedJobKt.onAlarmHistoryItemChanged(changedEvent, instance, completion);
	}
	public OnAlarmHistoryItemChangedRef(Object receiver) {
		// Arity 2, the owner class, the name and the JVM signature describe the referenced
		// function to the Kotlin function-reference machinery.
		super(2, receiver, AlarmHistoryLoader.class, "onAlarmHistoryItemChanged", "onAlarmHistoryItemChanged(Lapp/bralatra/engine/Events$AlarmHistoryChangedEvent;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 8);
	}
}
