/*
 * Launches one background job per backup screen action in GlobalScope, bounded by a timeout, with
 * any failure reported instead of thrown.
 */
package app.bralatra.backup

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Runs a click of the backup screen as a global background job named
 * "bg-global(<timeoutSeconds>)-<tag>": it may outlive the screen, is cancelled after
 * [timeoutSeconds], and a failure or timeout is reported under "job-" plus that name.
 */
internal fun launchBackupJob(tag: String, timeoutSeconds: Int, block: suspend () -> Unit): Job {
    // Example: the tag "ERIVM.onRemoveClicked" with 300 gives
    // "job-bg-global(300)-ERIVM.onRemoveClicked".
    val jobName = "job-bg-global($timeoutSeconds)-$tag"
    return GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
        // The catch takes every Throwable, including the TimeoutCancellationException from
        // withTimeout. A timed-out block is therefore reported, and the job still completes
        // normally.
        try {
            withTimeout(timeoutSeconds * 1000L) { block() }
        } catch (e: Throwable) {
            WTApplication.reportError(e, jobName, false)
        }
    }
}
