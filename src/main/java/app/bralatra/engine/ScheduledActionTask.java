/*
 * A Timer task that, when it fires, runs the action stored for its key in
 * CountdownWatcher.watchers and then stops that key's watcher with the reason "executed".
 */
package app.bralatra.engine;

import firebase.AnalyticsLogger;
import java.util.TimerTask;
import kotlin.Triple;
import kotlin.jvm.functions.Function0;

public final class ScheduledActionTask extends TimerTask {
    public final String key;
    public final String detail;

    public ScheduledActionTask(String key, String detail) {
        this.key = key;
        this.detail = detail;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        Triple triple = CountdownWatcher.watchers.get(this.key);
        if (triple != null) {
            // Only when an entry exists is a non-fatal exception reported, naming the key and
            // detail, before the entry's optional third element runs.
            AnalyticsLogger.INSTANCE.reportException(new Exception(this.key + " - " + this.detail), false);
            Function0 function0 = (Function0) triple.getThird();
            if (function0 != null) {
                function0.invoke();
            }
        }
        // Runs even when no entry was found, so the key is stopped in both cases.
        CountdownWatcher.INSTANCE.stop(this.key, "executed");
    }
}
