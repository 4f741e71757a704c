package alarmscheduler.coroutines

import alarm.Alarm
import firebase.Analytics
import androidx.activity.r_2
import androidx.room.withTransaction
import app.bralatra.data.room.RoomDB
import app.bralatra.infrastructure.WTApplication
import app.bralatra.engine.ScheduleCalculator
import alarmhistory.coroutines.AlarmHistoryRepository
import model.AlertTags
import model.HistoryEvent
import model.ResponseType
import scheduledalarm.AlarmResponse
import app.bralatra.scheduledalarm.ScheduledAlarm
import app.bralatra.navigation.TimeConstants

suspend fun consumeAlarm(
    source: String,
    alarm: Alarm,
    scheduledAlarm: ScheduledAlarm,
    currentTimeMillis: Long,
    historyEvent: HistoryEvent?,
    notificationID: Int?
)
{
    val alertTag = AlertTags(source, r_2.A(alarm.alarmid))
    val runner = "RoomDB.runInSafeTransaction $alertTag"

    try
    {
        val alarmDB: RoomDB = RoomDB.instance(alertTag)
        val transactionId = "$alertTag:${System.currentTimeMillis() + TimeConstants.offset}"
        // Read before this id is added, so it counts only transactions already in progress.
        val othersRunning = RoomDB.trans.size > 0
        synchronized(RoomDB.trans) {
            RoomDB.trans.add(transactionId)
        }
        val running = " ms: $transactionId | running TRANSACTIONs (${RoomDB.trans.size}): ${RoomDB.trans}"
        val start = System.currentTimeMillis() + TimeConstants.offset
        // Stays -1 if the body never starts, so a failure before it is reported as L1.
        var elapsed = -1L

        Analytics.logEventWithValue("START TRANSACTION", alertTag)

        try
        {
            alarmDB.withTransaction {
                // Measures only the wait before the transaction body starts, i.e. time queued
                // behind other transactions, not the work inside it.
                elapsed = System.currentTimeMillis() + TimeConstants.offset - start

                val scheduled = scheduledAlarm.reload(alarmDB)
                if (scheduled == null)
                {
                    Analytics.logException(Exception("consume with no alarm $source: $alarm"), null, false)
                    return@withTransaction
                }
                // Throws IllegalStateException, which aborts the transaction and is passed to the
                // outer handler.
                check(!alarm.schalarmtype.isPreview) { "A PREVIEW-t a saj\u00e1tj\u00e1ban kell elfogyasztani. $source" }

                AlarmScheduler.deleteConsumed(source, alarmDB, currentTimeMillis, alarm, scheduled)
                if (historyEvent != null)
                {
                    AlarmHistoryRepository.addEventForHistory(
                        source, historyEvent, currentTimeMillis, alarm.alarmid, alarm, scheduled, sync = false
                    )
                }
                // Instant alerts end after deletion and history; they have no notification to
                // cancel and no next trigger.
                if (scheduled.alarmtype().isInstantAlert) return@withTransaction

                if (notificationID != null)
                {
                    AlarmScheduler.cancelNotification(notificationID, alarm, scheduled, alarmDB)
                }

                // A turned-off alarm is only rescheduled when its type allows scheduling while
                // off.
                if (!scheduled.turnedOn() && !alarm.schalarmtype.scheduleButTurnedOff(scheduled)) return@withTransaction

                val consumedMillis = alarm.originalScheduledMillis
                scheduled.changeAndSaveLastConsumed(consumedMillis)

                val (nextMillis, hasNext) = ScheduleCalculator.nextTrigger(scheduled)
                Analytics.log("CONSUME - $source: $consumedMillis, new: $nextMillis ($hasNext)")
                if (hasNext)
                {
                    val nextAlarm = scheduled.createNextScheduledAlarmIfExists(
                        source, alarmDB, nextMillis, alarm.alarmtype, alarm.schalarmtype
                    )
                    val previews = nextAlarm.copyWithPreview(scheduled, alarmDB)
                    AlarmScheduler.scheduleAlarms(source, previews, scheduled.title)
                }

                val found = AlarmScheduler.findScheduled(source, scheduled.alarmid)
                // If the computed next trigger is already past, the alarm is switched off
                // automatically.
                if (scheduled.calculateState(nextMillis, found).isPast)
                {
                    scheduled.changeAndSaveActivation(ScheduledAlarm.Activation.OFF_AUTO)
                    AlarmResponse.setMyResponse(scheduled, ResponseType.DISABLED_AUTO, false)
                }
            }
        }
        catch (e: Throwable)
        {
            Analytics.logEventWithValue("FAILED TRANSACTION", alertTag)
            // Rethrown so the outer catch handles it; the finally block still runs first.
            throw e
        }
        finally
        {
            // Durations are only reported when other transactions were already running
            if (othersRunning)
            {
                when
                {
                    elapsed < 80L -> Analytics.log("L1 $elapsed$running")
                    elapsed < 300L -> Analytics.log("L2 $elapsed$running")
                    elapsed < 800L -> Analytics.logException(Exception("L3 $elapsed$running"), null, false)
                    else -> Analytics.logException(Exception("L4 $elapsed$running"), null, false)
                }
            }
            // Done in finally so the id is removed even when the transaction fails or the check
            // throws.
            synchronized(RoomDB.trans) {
                RoomDB.trans.remove(transactionId)
            }
        }

        Analytics.logEventWithValue("END TRANSACTION", alertTag)
    }
    catch (e: Throwable)
    {
        // Every failure ends here, so callers never see an exception.
        WTApplication.handleException(e, runner, false)
    }
}
