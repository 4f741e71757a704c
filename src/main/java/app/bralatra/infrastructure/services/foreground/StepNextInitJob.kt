/*
 * Waits for init to finish, then schedules the next step after a delay taken from the alarm's date
 * filter. Any failure is reported and then handed to InitErrorHandler.
 */
package app.bralatra.infrastructure.services.foreground

import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.TimeConstants
import tags.AlertTags
import kotlin.jvm.internal.Ref
import alarm.AlarmDateFilter

internal suspend fun RingingService.stepNextInitJob(
    stepState: Ref.ObjectRef<String>,
    service: RingingService,
    wakeLockDurationMs: Long,
) {
    val jobName = "AlarmService.init.in ${stepState.element}"
    val handleCatch = InitErrorHandler(stepState, service)
    val millisFileInited: Long
    try {
        awaitInit(stepState.element, wakeLockDurationMs)
        val af = service.ringingData().alarm
        // Time left until the alarm's end plus five minutes, or 30 minutes when unknown
        millisFileInited = af?.let { AlarmDateFilter.dateFilter(it).to }?.let {
            it.toLong() - (System.currentTimeMillis() +
                    TimeConstants.offset) + 300000L
        } ?: 1800000L

        scheduleStep(millisFileInited, AlertTags.tagged(stepState.element, "inited"))
    } catch (e: Throwable) {
        WTApplication.reportError(e, jobName, false)
        handleCatch(e)
    }
}
