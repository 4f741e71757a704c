/*
 * Does the consume step for a ringing alarm inside a performance trace. It may first log the event
 * to analytics. It then hands a continuation check and two jobs, one for the main thread and one
 * tied to the wake lock, to Mutex.mutex, and stops the trace once that call returns.
 */
package app.bralatra.infrastructure.services.foreground

import app.bralatra.engine.Mutex
import tags.AlertTags
import alarmhistory.coroutines.HistoryEvent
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
    // The exception is only built to be logged and is never thrown. Its message has the form
    // "RingSVC <event name>: <state> = <alarm>".
    if (event.reportable) AnalyticsLogger.logException(
        Exception(
            "RingSVC"
                    + " " + event.name
                    + ": " + service.describeState()
                    + " = " + service.ringingData().alarm
        ),
        null,
        false
    )
    Mutex.mutex(
        "RingingSVC.consume", tag, false, false,
        0L,
        RingingConsumeContinuation(this, alarmId, tag)::check,
        null,
        ConsumeMainThreadJob(service, tag)::run,
        ConsumeWakeLockJob(service, tag, event, wakeLockDurationMs)::run
    )
    trace.stop()
}
