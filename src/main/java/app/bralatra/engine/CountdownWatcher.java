/*
 * Keeps named one-shot timers in a shared map so that each can be started once and later stopped
 * with its running time logged. start schedules a task on a new non-daemon Timer and records the
 * offset-adjusted start time, the timer and the callback under the name. stop removes that entry,
 * logs how long it ran and cancels its timer. A name that is still in the map blocks a new start
 * until stop removes it.
 */
package app.bralatra.engine;

import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import app.bralatra.navigation.TimeConstants;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import firebase.AnalyticsLogger;
import kotlin.concurrent.TimersKt;

public final class CountdownWatcher {
    public static final CountdownWatcher INSTANCE = new CountdownWatcher();
    /**
     * Maps each name to its start time in ms (including TimeConstants.offsetMillis), its timer and
     * its callback; start and stop may reach it from different threads.
     */
    public static final ConcurrentHashMap<String,Triple<Long,Timer,Function0<Unit>>> watchers = new ConcurrentHashMap<>();

    public final void stop(String name, String source) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(source, "source");
        Triple t = watchers.remove(name);
        // The subtraction runs before the string concatenation, so a watcher started at 1000 and
        // stopped at 1250 logs "250 ms". An unknown name logs "null" and has no timer to cancel.
        Comparable elapsed = (t == null) ? "null"
                : (System.currentTimeMillis() + TimeConstants.offsetMillis) -
                        ((Number)t.getFirst()).longValue()+" ms";
        AnalyticsLogger.INSTANCE.logToCrashlytics("Stop CountdownWatcher: "+name+
                " ("+source+ ", "+elapsed+")");
        if(t != null) {
            Timer timer = (Timer)t.getSecond();
            if(timer != null) timer.cancel();
        }
    }

    // The bits of i select the default values of delay (4) and onTimeout (8).
    public static void start(String name, String caller, Function0<Unit> onTimeout, int i) {
        long delay = ((i & 4) != 0 ? 5000L : 0L);
        if((i & 8) != 0) onTimeout = null;
        if(watchers.containsKey(name)) return;
        AnalyticsLogger.INSTANCE.logToCrashlytics("Start CountdownWatcher: "+name);
        Timer timer = TimersKt.timer(name, false);
        // The period is Long.MAX_VALUE, so the second run is effectively never reached and the
        // task runs once after the delay.
        timer.scheduleAtFixedRate(new ScheduledActionTask(name, caller), delay, Long.MAX_VALUE);
        long nowMs = System.currentTimeMillis();
        TimeConstants timeConstants = TimeConstants.INSTANCE;
        watchers.put(name, new Triple<>(Long.valueOf(nowMs + TimeConstants.offsetMillis),
                timer, onTimeout));
    }
}
