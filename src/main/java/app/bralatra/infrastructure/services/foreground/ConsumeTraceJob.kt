package app.bralatra.infrastructure.services.foreground

import app.bralatra.engine.JobMutex
import d3.AlertTags
import d3.HistoryEvent
import db.PerformanceTracer
import firebase.AnalyticsLogger
import services.process.ConsumeMainThreadJob
import services.process.ConsumeWakeLockJob
import services.process.RingingConsumeContinuation

internal suspend fun RingingService.consumeTraceJob(
    service: RingingService,
    alarmTag: String,
    alarmId: Int,
    event: HistoryEvent,
    wakeLockDurationMs: Long,
) {
    val trace = PerformanceTracer.startTrace("RingingSVC.consume")
    val tag = AlertTags.tagged(alarmTag, "RSVC.consume")
    // Only reportable events are logged, as an exception message built from the event name, status
    // text and current alarm.
    if (event.reportable) AnalyticsLogger.logException(
        Exception(
            "RingSVC"
                    + " " + event.name
                    + ": " + service.statusText()
                    + " = " + service.currentAlarm()
        ),
        null,
        false
    )
    // Runs the continuation, main-thread job and wake-lock job through JobMutex under
    // "RingingSVC.consume". Event and wakeLockDurationMs reach only the wake-lock job.
    JobMutex.mutex(
        "RingingSVC.consume", tag, false, globalUI = false,
        0L,
        RingingConsumeContinuation(this, alarmId, tag),
        null,
        ConsumeMainThreadJob(service, tag),
        ConsumeWakeLockJob(service, tag, event, wakeLockDurationMs)
    )
    trace.stop()
}
