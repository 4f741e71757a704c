/*
 * Runs uiInitJob under a time limit and reports any failure. There is no timeout callback, so
 * timeouts are reported too.
 */
package app.bralatra.infrastructure.services.foreground

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.withTimeout

internal suspend fun RingingService.uiJobBody(
    parentTag: String, timeoutSeconds: Int,
    service: RingingService,
    alarmTag: String,
) {
    val jobName = "job-$parentTag"
    try {
        // uiInitJob does not suspend, so the limit cannot stop it partway.
        withTimeout(timeoutSeconds * 1000L) {
            service.uiInitJob(service, alarmTag,)
        }
    } catch (e: Throwable) {
        WTApplication.reportError(e, jobName, false)
    }
}
