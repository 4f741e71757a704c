package app.bralatra.infrastructure.services.foreground

import d.a_2
import d3.HistoryEvent

/**
 * Passes every argument through unchanged to consumeJobBody. The work runs on service; the
 * receiver itself is not used.
 */
internal suspend fun RingingService.startConsumeBackgroundJob(
    parentTag: String, timeoutSeconds: Int,
    onTimeout: (suspend () -> Unit)?,
    service: RingingService,
    alarmTag: String,
    alarmId: Int,
    event: HistoryEvent,
    wakeLockDurationMs: Long
) {
    a_2.B {
        service.consumeJobBody(
            parentTag, timeoutSeconds, onTimeout, service, alarmTag,
            alarmId, event, wakeLockDurationMs
        )
    }
}
