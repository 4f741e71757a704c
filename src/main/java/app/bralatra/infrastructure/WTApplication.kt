/*
 * Starts the app: onCreate hands NavigationHelper a weak reference to this Application and counts
 * started activities to keep isForeground current. Every error report ends in reportError,
 * whatever name the caller uses. reportError drops coroutine cancellations and writes the rest to
 * the Android log with the time since the companion was loaded. The coroutine handler and its many
 * aliases are one object, so a coroutine given any of them sends its uncaught errors to the same
 * place.
 */
package app.bralatra.infrastructure

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import app.bralatra.navigation.NavigationHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.ref.WeakReference

/**
 * The app's start: holds the app context for NavigationHelper, tracks whether an activity is in
 * the foreground, and owns the one error path that the whole tree reports to (under the several
 * names its callers use).
 */
open class WTApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // This runs before any activity starts, so NavigationHelper can reach the app context from
        // its first call; the weak reference does not keep the Application alive.
        NavigationHelper.appContextRef = WeakReference(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Counts the activities between onActivityStarted and onActivityStopped. With two
            // started and one stopped it is 1, so the app still counts as foreground.
            var started = 0
            override fun onActivityStarted(activity: Activity) { isForeground = ++started > 0 }
            override fun onActivityStopped(activity: Activity) { isForeground = --started > 0 }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        const val TAG = "WTApplication"

        /**
         * Both times are taken when the companion is first loaded. elapsedMillis uses the elapsed
         * one, which does not jump when the user changes the clock.
         */
        @JvmField val launchTimeMillis: Long = System.currentTimeMillis()
        private val launchElapsed: Long = SystemClock.elapsedRealtime()

        /**
         * Volatile because the lifecycle callbacks write it on the main thread while other threads
         * may read it.
         */
        @JvmStatic @Volatile var isForeground = false

        /** The companion under the names Java callers read it by. */
        @JvmField val errors = this
        /**
         * errors, companion and getErrors all return this same companion, so calls through any of
         * them reach the same methods.
         */
        @JvmField val companion = this
        @JvmStatic fun getErrors() = this

        /** Every coroutine error handler of the app: one handler that reports to [reportError]. */
        @JvmField val coroutineErrorHandler = CoroutineExceptionHandler { context, e ->
            reportError(e, "coroutine ${context[kotlinx.coroutines.CoroutineName]?.name ?: ""}".trim(), false)
        }
        /**
         * Every field below is the one handler above under another name; none is a separate
         * context.
         */
        @JvmField val exceptionHandler = coroutineErrorHandler
        @JvmField val coroutineExceptionHandler = coroutineErrorHandler
        @JvmField val coroutineErrorHandlerCatchAll = coroutineErrorHandler
        @JvmField val taskContext = coroutineErrorHandler
        @JvmField val extraContext = coroutineErrorHandler
        @JvmField val currentErrorHandler = coroutineErrorHandler
        @JvmField val baseCoroutineContext = coroutineErrorHandler
        @JvmField val coroutineErrorContext = coroutineErrorHandler
        @JvmField val coroutineContext = coroutineErrorHandler
        @JvmField val backgroundExceptionHandler = coroutineErrorHandler
        @JvmField val backgroundContext = coroutineErrorHandler

        /** Milliseconds since the app started. */
        @JvmStatic fun elapsedMillis(): Long = SystemClock.elapsedRealtime() - launchElapsed
        @JvmStatic fun getAppTime(): Long = elapsedMillis()

        /**
         * The error path: logs [e] with where it happened. A cancellation is the normal end of a
         * coroutine and is not an error.
         */
        @JvmStatic fun reportError(e: Throwable, where: String, fromService: Boolean = false) {
            // Cancellation also arrives here through catch-all blocks and through the coroutine
            // handler, and it ends silently.
            if (e is CancellationException) return
            // A failure reported as "BDF.setRecyclerView" 1234 ms after load is logged as
            // "BDF.setRecyclerView after 1234 ms" with its stack trace; fromService adds "
            // (service)" after the place.
            Log.e(TAG, "$where${if (fromService) " (service)" else ""} after ${elapsedMillis()} ms", e)
        }
        /**
         * Each alias below passes its arguments straight to reportError; logException's third
         * argument also becomes fromService.
         */
        @JvmStatic fun report(e: Throwable, where: String, fromService: Boolean = false) = reportError(e, where, fromService)
        @JvmStatic fun logError(e: Throwable, where: String, fromService: Boolean = false) = reportError(e, where, fromService)
        @JvmStatic fun handleError(e: Throwable, logWhere: String, fromService: Boolean = false) = reportError(e, logWhere, fromService)
        @JvmStatic fun handleException(e: Throwable, where: String, fromService: Boolean = false) = reportError(e, where, fromService)
        @JvmStatic fun reportException(e: Throwable, where: String, fromService: Boolean = false) = reportError(e, where, fromService)
        @JvmStatic fun logException(e: Throwable, where: String, fcrashlytics: Boolean = false) = reportError(e, where, fcrashlytics)
    }
}
