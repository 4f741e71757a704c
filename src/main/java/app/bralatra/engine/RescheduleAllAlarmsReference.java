/*
 * Wraps RescheduleAlarmWorker.Companion.rescheduleAllSchalarms as a one-argument function that
 * takes a continuation and supplies the other two arguments itself.
 */
package app.bralatra.engine;

import android.content.Context;

import app.bralatra.infrastructure.services.RescheduleAlarmWorker;
import app.bralatra.navigation.NavigationHelper;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class RescheduleAllAlarmsReference extends FunctionReferenceImpl implements Function1 {
    public RescheduleAllAlarmsReference() {
        super(1, RescheduleAlarmWorker.Companion, RescheduleAlarmWorker.Companion.class, "rescheduleAllSchalarms", "rescheduleAllSchalarms(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        // The application context is fetched on each invocation rather than held, and the fixed
        // string "companion" is passed as the first argument.
        Context context = NavigationHelper.INSTANCE.getAppContext();
        return ((RescheduleAlarmWorker.Companion) this.receiver).rescheduleAllSchalarms("companion", context, (Continuation) obj);
    }
}
