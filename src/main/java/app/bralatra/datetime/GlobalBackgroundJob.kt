/*
 * Wraps globalBackgroundJobBody in coroutineScope, which supplies its receiver and suspends until
 * any child coroutines finish.
 */
package app.bralatra.datetime

import kotlinx.coroutines.coroutineScope

internal suspend fun globalBackgroundJob(jobId: String, delaySeconds: Int, block: suspend () -> Unit, onTimeout: (suspend () -> Unit)? = null) {
    coroutineScope { globalBackgroundJobBody(jobId, delaySeconds, block, onTimeout) }
}
