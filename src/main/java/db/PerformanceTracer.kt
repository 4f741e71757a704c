/*
 * Every named helper has one of two shapes. The start form uses try and finally, which rethrows
 * any failure after stopping the trace. traceSafe stops the trace and turns any failure other than
 * cancellation into null. The remaining names only forward to these two.
 */
package db

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import firebase.AnalyticsLogger
import kotlinx.coroutines.CancellationException

/**
 * Times named stretches of work with Firebase Performance traces: a trace is started on entry and
 * stopped when the work ends (also when it throws), and Performance records its duration. The
 * block forms are inline, so suspending work can run inside them.
 */
object PerformanceTracer {

    /** Starts and returns a trace named [name]; the caller stops it. */
    @JvmStatic
    fun start(name: String): Trace {
        val trace = FirebasePerformance.getInstance().newTrace(name)
        trace.start()
        return trace
    }

    @JvmStatic
    fun startTrace(name: String): Trace = start(name)

    /** Runs [block] inside a trace named [name]. */
    inline fun <R> start(name: String, block: () -> R): R {
        val trace = start(name)
        try {
            return block()
        } finally {
            trace.stop()
        }
    }

    inline fun <R> trace(name: String, block: () -> R): R = start(name, block)

    inline fun <R> traceFunction(name: String, block: () -> R): R = start(name, block)

    inline fun <R> traceSync(name: String, block: () -> R): R = start(name, block)

    inline fun <R> traceSuspend(name: String, block: () -> R): R = start(name, block)

    /**
     * Runs [block] inside a trace; a failure ends in null instead of propagating, and is reported
     * when [logError] is set. Cancellation still propagates.
     */
    inline fun <R> traceSafe(name: String, logError: Boolean = false, block: () -> R): R? {
        val trace = start(name)
        try {
            return block()
        } catch (e: CancellationException) {
            // CancellationException is rethrown before the general catch, so a cancelled coroutine
            // stays cancelled instead of yielding null.
            throw e
        } catch (e: Throwable) {
            // The trace name doubles as the message in the report.
            if (logError) AnalyticsLogger.logException(e, name, false)
            // A null result is ambiguous, because a block that returned null itself gives the same
            // value.
            return null
        } finally {
            trace.stop()
        }
    }

    inline fun <R> traceSuspendSafe(name: String, logError: Boolean = false, block: () -> R): R? =
        traceSafe(name, logError, block)
}
