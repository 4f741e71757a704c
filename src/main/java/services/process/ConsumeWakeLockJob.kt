/*
 * Consumes the alarm that is currently ringing on the service. It first makes sure a wake lock is
 * held, then flags the ringing data as consuming and passes its scheduled alarm to
 * AlarmScheduler.consume inside a performance trace. Listeners are notified only after consume
 * returns without throwing.
 */
package services.process

import alarmhistory.coroutines.HistoryEvent
import firebase.AnalyticsLogger
import app.bralatra.infrastructure.services.foreground.RingingService
import db.PerformanceTracer
import alarmscheduler.coroutines.AlarmScheduler

/**
 * RingSVC — consume step.
 * Makes sure the wake lock is held, marks the ringing data as consuming and consumes the alarm.
 */
class ConsumeWakeLockJob(
    private val service: RingingService,
    private val message: String,
    private val consumeOptions: HistoryEvent,
    private val delayMillis: Long
) {
    suspend fun run() {
        // A wake lock that is missing or already released both count as not acquired; this is
        // logged and a new lock is taken for 600000 ms, which is ten minutes.
        if (service.wakeLock == null || service.wakeLock?.isHeld == false) {
            AnalyticsLogger.logException(java.lang.Exception("RingSVC - WakeLock is not Acquired ${service.describeState()} ($message)"), null, false)
            service.acquireWakeLock(600000L, message)
        }
        service.ringingData().isConsuming = true
        AnalyticsLogger.logToCrashlytics("RingSVC - isConsuming=true ${service.describeState()}")
        // The snooze length in seconds is passed only for snoozed events; for any other event, or
        // when settings or asp is missing, it is null.
        val q = if (consumeOptions.snoozed) service.ringingData().settings?.asp?.snoozesec else null

        val t9 = PerformanceTracer.startTrace("ASCH.consumeBaseData")
        // The also block stops the trace before the exception leaves, so a missing schalarm never
        // leaves the trace open.
        val sched = service.ringingData().schalarm
            ?: throw IllegalStateException("Consume with no ringingdata.schalarm.").also { t9.stop() }

        AlarmScheduler.consume(message, consumeOptions, delayMillis, sched, service.ringingData().alarm, q)
        t9.stop()
        RingingService.notifyUpdate(service, message, consumeOptions)
    }
}
