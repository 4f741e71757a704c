package services.process

import alarm.Alarm
import alarm.AlarmDateFilter
import alarm.AlarmRepository
import tags.AlertTags
import alarmhistory.coroutines.HistoryEvent
import firebase.AnalyticsLogger
import app.bralatra.infrastructure.services.foreground.RingingService
import app.bralatra.navigation.TimeConstants
import java.util.Timer
import java.util.TimerTask

/**
 * End time of the alarm's date filter, or 0 when there is none.
 */
private object AlarmEndTimeExtractor : (Alarm?) -> Long {
    /**
     * Gives 0 when the alarm, its date filter or the filter's end is null.
     */
    override fun invoke(alarm: Alarm?): Long =
        alarm?.let { AlarmDateFilter.dateFilter(it) }?.to ?: 0L
}

/**
 * RingSVC — checkInstantAlert.
 * Checks whether an instant alarm is still current: waits, reloads it, or stops on timeout.
 */
class InstantAlertCheckJob(
    private val service: RingingService,
    private val alarmLabel: String
) {
    suspend fun run() {
        // A label that is no longer instant is only logged. Nothing is stopped or scheduled.
        if (!service.ringingData().isInstantAlert) {
            AnalyticsLogger.logException(java.lang.Exception("RingSVC - Instant de már mégsem instant (${alarmLabel}). ${service.ringingData()}"), null, false)
            return
        }

        val label1 = AlertTags.append(alarmLabel, "checkinstant")
        var etime = AlarmEndTimeExtractor.invoke(service.ringingData().alarm)
        var now = System.currentTimeMillis()
        // The service waits only if the end is more than TIME_MARGIN ahead.
        if (etime > now + TimeConstants.timeOffset) {
            // if override time is far in the future, wait with new instant alarms
            service.pause()

            class InstantAlertTimerTask(
                private val service: RingingService,
                private val alarmLabel: String
            ) : TimerTask() {
                override fun run() {
                    val label2 = AlertTags.append(alarmLabel, "instantfuture")
                    service.refresh(label2)
                }
            }

            // after end of instant mode can accept new instant alarms
            val timer = Timer("instantalert")
            // Time has passed since the check, so the difference can be zero or negative. Clamping
            // to 1 keeps Timer.schedule from rejecting a negative delay. E.g. an end 60 000 ms
            // away with a 5 000 ms margin fires after 55 000 ms.
            val delay = (etime - (System.currentTimeMillis() + TimeConstants.timeOffset)).coerceAtLeast(1)
            timer.schedule(InstantAlertTimerTask(service, label1), delay)
            // The timer is kept in service.timers.
            service.timers.add(timer)
            return
        }
        // With no schalarm, origalarm is null and etime becomes 0.
        val origalarm = service.ringingData().schalarm?.alarmid?.let { AlarmRepository().get(it) }
        etime = AlarmEndTimeExtractor.invoke(origalarm)
        now = System.currentTimeMillis()
        if (etime > now + TimeConstants.timeOffset) {
            // if the reloaded alarm ends far in the future, take it over and refresh
            service.ringingData().alarm = origalarm
            RingingService.notifyUpdate(service, AlertTags.append(label1, "instreloaded1"), null)
            service.refresh(AlertTags.append(label1, "instreloaded2"))
        } else {
            // Both branches stop the service. A zero end time is additionally logged.
            if (etime == 0L) {
                // no further events to ring
                AnalyticsLogger.logException(java.lang.Exception("RingSVC - Null stop ($label1). ${service.ringingData()}"), null, false)
            }
            service.stop(label1, HistoryEvent.INSTANT_TIMEOUT)
        }
    }
}
