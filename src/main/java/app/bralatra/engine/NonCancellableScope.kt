/*
 * Wraps BusJobLauncher in a GlobalScope coroutine switched into NonCancellable and returns its Job
 * at once.
 */
package app.bralatra.engine

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs block in the background so that leaving the screen that started it does not cancel it;
 * only its own limit of timeoutInSeconds stops it. Failures and the timeout are reported under
 * "job-<operationName>", not thrown.
 */
fun runOnNonCancellableScope(operationName: String, timeoutInSeconds: Int, block: suspend () -> Unit): Job =
    GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
        // Under NonCancellable, cancelling the returned Job does not interrupt block; it runs
        // until it ends or reaches its own limit.
        withContext(NonCancellable) {
            BusJobLauncher(operationName, timeoutInSeconds, null, block).launch()
        }
    }
