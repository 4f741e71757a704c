/*
 * Runs the consume trace job for one alarm under a time limit and keeps every failure inside this
 * function. A timeout goes to the optional onTimeout callback. Any other error, or a failure of
 * that callback, is reported under "job-" plus parentTag.
 */
package app.bralatra.infrastructure.services.foreground

import app.bralatra.infrastructure.WTApplication
import alarmhistory.coroutines.HistoryEvent
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun RingingService.consumeJobBody(
    parentTag: String, timeoutSeconds: Int,
    onTimeout: (suspend () -> Unit)?,
    service: RingingService,
    alarmTag: String,
    alarmId: Int,
    event: HistoryEvent,
    wakeLockDurationMs: Long,
) {
    val jobName = "job-$parentTag"
    try {
        // The limit is a Long in milliseconds, so 30 seconds becomes 30000L and the multiplication
        // cannot overflow Int.
        withTimeout(timeoutSeconds * 1000L) {
            service.consumeTraceJob(service, alarmTag, alarmId, event, wakeLockDurationMs,)
        }
    } catch (e: Throwable) {
        // When no callback is given, a timeout is reported like any other error.
        if (e is TimeoutCancellationException && onTimeout != null) {
            try {
                onTimeout()
            } catch (e: Throwable) {
                WTApplication.reportError(
                    e,
                    jobName,
                    false
                )
            }
        } else {
            WTApplication.reportError(e, jobName, false)
        }
    }
}
