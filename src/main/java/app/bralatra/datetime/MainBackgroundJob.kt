package app.bralatra.datetime

import kotlinx.coroutines.coroutineScope

/**
 * Wraps mainBackgroundJobBody in coroutineScope, which supplies its receiver and waits for child
 * coroutines.
 */
internal suspend fun mainBackgroundJob(name: String, block: suspend () -> Unit) {
    coroutineScope { mainBackgroundJobBody(name, block) }
}
