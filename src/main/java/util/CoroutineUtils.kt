/*
 * Starts named fire-and-forget coroutines in GlobalScope on Dispatchers.Default, each body wrapped
 * in a catch that reports to the app's error log. It also offers structured-scope runners and a
 * notification poster that first checks whether notifications are enabled.
 */
package util

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.bralatra.infrastructure.WTApplication
import db.PerformanceTracer
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * The app's coroutine helpers: named global background jobs whose failures are reported under
 * "job-<name>" (they never reach the caller), scoped runs, and posting notifications.
 */
object CoroutineUtils {

    /** Launches the suspend function [block] as the global background job [name]. */
    @JvmStatic
    fun launchNamed(block: suspend () -> Unit, name: String): Job = launchBackground(name) { block() }

    /**
     * Launches [block] as the global background job [name], cancelled after [seconds] seconds
     * (the timeout is reported like any other failure).
     */
    @JvmStatic
    fun launchTimed(name: String, seconds: Int, block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler + CoroutineName(name)) {
            try {
                // seconds * 1000L is computed as a Long, so large values do not overflow Int; 30
                // gives 30000 ms.
                withTimeout(seconds * 1000L) { block() }
            } catch (e: Throwable) {
                // The TimeoutCancellationException from withTimeout is caught here too, so a
                // timeout is reported rather than rethrown.
                WTApplication.errors.report(e, "job-$name", false)
            }
        }

    /** Launches [block] as the global background job [name], without a time limit. */
    @JvmStatic
    fun launchBackground(name: String, block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler + CoroutineName(name)) {
            try {
                // Any exception from block stops here, so the job completes after reporting.
                block()
            } catch (e: Throwable) {
                // Same label as the timed launcher, so both kinds show as job-<name>.
                WTApplication.errors.report(e, "job-$name", false)
            }
        }

    /** Runs [block] in a child scope: returns when it and everything it launched have ended. */
    suspend fun <R> runInBackground(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)

    /**
     * Same as runInBackground; neither switches dispatcher, and both run in the caller's context.
     */
    suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)

    /** Like [runInScope], timed as the trace [name]. */
    suspend fun <R> run(name: String, block: suspend CoroutineScope.() -> R): R =
        PerformanceTracer.start(name) { coroutineScope(block) }

    /** Shows [notification] under [id]; without the notification permission nothing is shown. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun postNotification(notification: Notification, id: Int, context: Context) {
        val manager = NotificationManagerCompat.from(context)
        // When the user has turned notifications off, the call returns silently and the
        // notification is dropped.
        if (manager.areNotificationsEnabled()) manager.notify(id, notification)
    }

    /**
     * Alias of postNotification with the same arguments.
     */
    @JvmStatic
    fun notifyUser(notification: Notification, id: Int, context: Context) = postNotification(notification, id, context)
}
