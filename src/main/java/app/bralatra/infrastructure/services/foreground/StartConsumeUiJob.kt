package app.bralatra.infrastructure.services.foreground

import d.a_2

/** Runs [uiJobBody] inside its own coroutine scope. */
internal suspend fun RingingService.startConsumeUiJob(
    headTag: String, timeoutSeconds: Int,
    service: RingingService,
    alarmTag: String,
) {
    // headTag becomes uiJobBody's parentTag, so the reported name is "job-" plus headTag.
    a_2.B {
        service.uiJobBody(
            headTag, timeoutSeconds,
            service, alarmTag,
        )
    }
}
