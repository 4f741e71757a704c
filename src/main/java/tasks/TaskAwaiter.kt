/*
 * Bridges Play services Tasks into coroutines. await registers success, failure and cancel
 * listeners that resume one continuation; the other functions are variants that drop the result or
 * turn failures into null.
 */
package tasks

import app.bralatra.datetime.AwaitFailureListener
import app.bralatra.datetime.CancelResumeListener
import app.bralatra.datetime.ErrorHandledResult
import app.bralatra.datetime.TaskCompletionResumer
import app.bralatra.infrastructure.WTApplication
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends a coroutine until a Play services Task ends: success resumes with the result, failure
 * throws the task's exception (after [exceptionHandler] had its say and, unless handled or silent,
 * the failure was reported), cancellation cancels the awaiting coroutine.
 */
object TaskAwaiter {

    /**
     * [reportFailure] is passed to the error report (true: while offline only a breadcrumb is
     * written); [silent] skips the report.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> await(
        call: Task<T>,
        tag: String,
        exceptionHandler: ((Exception) -> ErrorHandledResult)? = null,
        reportFailure: Boolean = false,
        silent: Boolean = false
    ): T = suspendCancellableCoroutine { cont ->
        val c = cont as CancellableContinuation<Any?>
        // A Task ends in only one of success, failure or cancel, so exactly one of these three
        // listeners resumes the continuation.
        call.addOnSuccessListener(TaskCompletionResumer<T>(c))
        call.addOnFailureListener(AwaitFailureListener(tag, c, exceptionHandler, silent, 1, reportFailure))
        call.addOnCanceledListener(CancelResumeListener(tag, c))
    }

    /**
     * Same as await, without the silent option.
     */
    suspend fun <T> awaitTask(
        call: Task<T>,
        tag: String,
        exceptionHandler: ((Exception) -> ErrorHandledResult)? = null,
        reportFailure: Boolean = false
    ): T = await(call, tag, exceptionHandler, reportFailure)

    /** Awaits a task whose result is not needed. */
    suspend fun awaitVoid(call: Task<*>, tag: String) {
        // Failures still throw here; only the result is dropped.
        await(call, tag)
    }

    /** The task's result, or null when it failed (the failure is reported, not thrown). */
    suspend fun <T> awaitResult(call: Task<T>, tag: String): T? = try {
        // silent keeps await from reporting, so this catch reports the failure exactly once, under
        // a TASK FAILURE label.
        await(call, tag, silent = true)
    } catch (e: CancellationException) {
        // Cancellation passes through instead of becoming null, so a cancelled caller stops.
        throw e
    } catch (e: Throwable) {
        WTApplication.errors.report(e, "TASK FAILURE [$tag]", false)
        null
    }
}

/**
 * Awaits the task; with [rethrow] false a failure (reported by the await) ends in null instead of
 * being thrown.
 */
suspend fun <T> Task<T>.awaitTask(tag: String, rethrow: Boolean = true): T? = if (rethrow) {
    // With rethrow, failures reach the caller as exceptions.
    TaskAwaiter.await(this, tag)
} else try {
    TaskAwaiter.await(this, tag)
} catch (e: CancellationException) {
    // Cancellation is never swallowed, even when rethrow is false.
    throw e
} catch (e: Throwable) {
    null
}

/**
 * Top-level form of await with default options, callable without the TaskAwaiter name.
 */
suspend fun <T> awaitTask(task: Task<T>, tag: String): T = TaskAwaiter.await(task, tag)
