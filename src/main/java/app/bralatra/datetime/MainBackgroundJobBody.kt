/*
 * Runs a block with no timeout and reports any Throwable under a "job-" name, so no failure
 * reaches the caller.
 */
package app.bralatra.datetime

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.mainBackgroundJobBody(jobName: String, block: suspend () -> Unit) {
    val name = "job-$jobName"
    try { block() } catch (e: Throwable) {
        WTApplication.errors.report(e, name, false)
    }
}
