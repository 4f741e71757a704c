/*
 * Gives view models one way to start reported background jobs. A root view model launches in its
 * viewModelScope and a nested one in its root's scope, both through launchReported, so a job is
 * cancelled when that scope ends. The UI helpers switch to the main dispatcher for a single block
 * and then return to the caller's context, which lets background jobs set observable fields.
 */
package app.bralatra.coroutines

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.bralatra.infrastructure.WTApplication
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.CoroutineUtils

/**
 * Coroutine helpers of the view models: background jobs in the view model's scope whose failures
 * are reported under "job-<name>" (they never reach the caller), and UI tasks that run a block on
 * the main thread.
 */

/** Launches [block] in the background in this view model's scope as the job [name]. */
fun WTViewModelBase.backgroundJob(name: String, block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launchReported(name, block)

/**
 * Launches [block] in the background in the scope of the root view model as the job [name];
 * null (nothing runs) once the root view model is gone.
 */
fun NestedViewModel<*>.backgroundJob(name: String, block: suspend CoroutineScope.() -> Unit): Job? =
    scope?.launchReported(name, block)

/**
 * The job runs on Dispatchers.Default, and the coroutine error handler is attached in case an
 * exception escapes the job.
 */
private fun CoroutineScope.launchReported(name: String, block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
        // coroutineScope waits for the children launched by block, so their failures also reach the
        // catch.
        coroutineScope {
            try {
                block()
            } catch (e: Throwable) {
                // The exception is reported and not rethrown, so the code that launched the job
                // never sees it.
                WTApplication.reportError(e, "job-$name", false)
            }
        }
    }

/**
 * Launches [block] as the global background job [name] (it outlives the screen), cancelled after
 * [seconds] seconds.
 */
fun launchGlobalBackgroundJob(name: String, seconds: Int, block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineUtils.launchTimed(name, seconds, block)

/** Runs [block] on the main thread and returns its result. */
suspend fun <T> uiTask(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler, block)

/** Sets the observable on the main thread. */
suspend fun ObservableBoolean.uiSet(value: Boolean) = uiTask { set(value) }

/** Sets the observable field on the main thread. */
suspend fun <T> ObservableField<T>.uiSetField(value: T) = uiTask { set(value) }

/** Sets the observable on the main thread. */
suspend fun performUIUpdateWithContext(field: ObservableBoolean, value: Boolean) = field.uiSet(value)

/** Sets the observable field on the main thread. */
suspend fun <T> performUIUpdateWithContext(field: ObservableField<T>, value: T) = field.uiSetField(value)
