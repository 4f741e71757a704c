/*
 * start registers a named java.util.Timer that fires a ScheduledActionTask once after the delay,
 * and stop removes and cancels it. The shared watchers map is the only state and tells which names
 * are running.
 */
package app.bralatra.engine

import app.bralatra.navigation.TimeConstants
import firebase.AnalyticsLogger
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap

/**
 * Named watchdogs: a watcher that is not stopped within its delay reports an exception and runs
 * its timeout callback (ScheduledActionTask).
 */
object CountdownWatcher {
    /**
     * Maps a watcher name to (start time in offset-adjusted millis, timer, timeout callback). A
     * key's presence means the watcher is running.
     */
    @JvmField
    val watchers = ConcurrentHashMap<String, Triple<Long, Timer, (() -> Unit)?>>()

    /**
     * Removes and cancels the named watcher and logs how long it ran. An unknown name logs "null"
     * and does nothing else, so repeated stops are harmless.
     */
    fun stop(name: String, source: String) {
        val t = watchers.remove(name)
        // Both timestamps add TimeConstants.offsetMillis, so with an unchanged offset the logged
        // time is the plain difference: a watcher started at 1000 and stopped at 4200 logs "3200
        // ms".
        val elapsed = if (t == null) "null" else "${System.currentTimeMillis() + TimeConstants.offsetMillis - t.first} ms"
        AnalyticsLogger.logToCrashlytics("Stop CountdownWatcher: $name ($source, $elapsed)")
        t?.second?.cancel()
    }

    /**
     * Starts a watcher that fires after delayMillis (5000 ms by default). A duplicate start is
     * ignored, and the first timer and callback stay in place.
     */
    fun start(name: String, caller: String, delayMillis: Long = 5000L, onTimeout: (() -> Unit)? = null) {
        if (watchers.containsKey(name)) return
        AnalyticsLogger.logToCrashlytics("Start CountdownWatcher: $name")
        // Each watcher gets its own Timer thread named after it; a negative delay makes
        // scheduleAtFixedRate throw before the entry is stored.
        val timer = Timer(name)
        // A period of Long.MAX_VALUE means the task effectively runs once, after the delay.
        timer.scheduleAtFixedRate(ScheduledActionTask(name, caller), delayMillis, Long.MAX_VALUE)
        watchers[name] = Triple(System.currentTimeMillis() + TimeConstants.offsetMillis, timer, onTimeout)
    }
}
