/*
 * Consumes a fired scheduled alarm. It resolves the alarm, stops the scheduled entry and
 * optionally records a history event. For alarms that are not instant alerts, it may create a
 * snooze, stores the originally planned time as last consumed, and schedules the next occurrence.
 * If the alarm's computed state is past, it switches the alarm off automatically.
 */
package alarmscheduler.coroutines

import alarm.Alarm
import alarm.AlarmRepository
import alarm.AlarmEntry
import alarmhistory.coroutines.AlarmHistoryRepository
import alarmhistory.coroutines.HistoryEvent
import firebase.AnalyticsLogger
import app.bralatra.data.room.RoomDB
import app.bralatra.engine.ScheduleCalculator
import app.bralatra.navigation.TimeConstants
import app.bralatra.scheduledalarm.ScheduledAlarm
import kotlin.jvm.internal.Ref

internal suspend fun consumeAlarmCoroutine(elapsed: Ref.LongRef, tick: Long, db: RoomDB, alarm: Alarm?, schAlarm: ScheduledAlarm, description: String, nowTime: Long, eventType: HistoryEvent?, schedulePreviewDelayMinute: Int?) {
    // Written before any early return, so the caller gets the elapsed value even when no alarm is
    // found.
    elapsed.element = System.currentTimeMillis() + TimeConstants.offset - tick
    // Falls back to a repository lookup by alarmid. If that is also null, the exception is logged
    // and nothing is stopped.
    val alarm = alarm ?: AlarmScheduler.alarmRepository.get(schAlarm.alarmid) ?: run {
        AnalyticsLogger.logException(Exception("consume with no alarm $description: $schAlarm"), null, false)
        return
    }

    // Preview types throw IllegalStateException here.
    check (!schAlarm.schalarmtype.isPreview) { "A PREVIEW-t a sajátjában kell elfogyasztani. $description" }

    AlarmScheduler.stopScheduledAlarm(description, db, nowTime, schAlarm, alarm)

    if (eventType != null) {
        AlarmHistoryRepository.addEventForHistory(description, eventType, nowTime, schAlarm.alarmid, schAlarm, alarm, doUpload = false)
    }

    if (alarm.alarmtype().isInstantAlert) {
        return
    }

    // The snooze is created before the turned-off check, so disabled alarms still get it.
    if (schedulePreviewDelayMinute!=null)
        AlarmScheduler.createSnooze(schedulePreviewDelayMinute, schAlarm, alarm, db)

    // preview nem jön ki ha kikapcsolt
    if (!alarm.turnedOn() && !schAlarm.schalarmtype.scheduleButTurnedOff(alarm)) {
        return
    }

    // eredetileg odaírom hogy mikor kéne igazából elfogyasztani
    val oMillis = schAlarm.originalScheduledMillis
    // Saves the planned millis rather than nowTime, so a late firing does not shift the recorded
    // consumption.
    alarm.changeAndSaveLastConsumed(oMillis)

    // Utána megnézem, hogy most hogy állok, mi lenne a következő pref
    val (schTime: Long, schTimeFound) = ScheduleCalculator.findNextOccurrence(alarm)
    AnalyticsLogger.logToCrashlytics("CONSUME - $description: $oMillis, new: $schTime ($schTimeFound)")
    if (schTimeFound) {
        AlarmScheduler.saveAndSchedules(description, alarm.createNextScheduledAlarmIfExists(description, db, schTime, schAlarm.alarmtype, schAlarm.schalarmtype).copyWithPreview(alarm, db), alarm.title)
    }
    // Runs even when no occurrence was found, using whatever schTime the calculator returned.
    if (alarm.calculateState(schTime, AlarmScheduler.getProtectedSchalarms(description, arrayOf(alarm.alarmid))).isPast) {
        alarm.changeAndSaveActivation(Alarm.Activation.OFF_AUTO)
        AlarmRepository.setMyResponse(alarm, AlarmEntry.DISABLED_AUTO, false)
    }

}
