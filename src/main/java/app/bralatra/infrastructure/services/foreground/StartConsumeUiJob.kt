/*
 * Starts the UI job for an alarm. The caller waits until uiJobBody, which reports its own errors,
 * has finished.
 */
package app.bralatra.infrastructure.services.foreground

import kotlinx.coroutines.coroutineScope

/** Runs [uiJobBody] inside its own coroutine scope. */
internal suspend fun RingingService.startConsumeUiJob(
    headTag: String, timeoutSeconds: Int,
    service: RingingService,
    alarmTag: String,
) {
    coroutineScope {
        service.uiJobBody(
            headTag, timeoutSeconds,
            service, alarmTag,
        )
    }
}
