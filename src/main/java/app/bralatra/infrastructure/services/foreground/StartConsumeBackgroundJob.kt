/*
 * Runs consumeJobBody inside a fresh coroutineScope. The scope returns only after the body and any
 * coroutines it starts have finished. The body's own catch handles errors and timeouts.
 */
package app.bralatra.infrastructure.services.foreground

import kotlinx.coroutines.coroutineScope
import alarmhistory.coroutines.HistoryEvent

internal suspend fun RingingService.startConsumeBackgroundJob(
    parentTag: String, timeoutSeconds: Int,
    onTimeout: (suspend () -> Unit)?,
    service: RingingService,
    alarmTag: String,
    alarmId: Int,
    event: HistoryEvent,
    wakeLockDurationMs: Long
) {
    coroutineScope {
        service.consumeJobBody(
            parentTag, timeoutSeconds, onTimeout, service, alarmTag,
            alarmId, event, wakeLockDurationMs
        )
    }
}
