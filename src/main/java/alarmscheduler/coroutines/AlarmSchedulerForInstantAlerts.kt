/*
 * Processes an incoming instant-alert Alarm: it compares the alarm's version with the stored one,
 * then uses its end time and dismissal history to decide whether to store it, record it as missed,
 * or drop it. reset does the work. Older versions are ignored and equal versions are only saved.
 * Newer ones pass the time and dismissal checks, get a history event, and, unless own or denied,
 * have their next occurrence scheduled through AlarmScheduler. handleReset calls reset only for
 * instant alerts and reports whether it did.
 */
package alarmscheduler.coroutines

import alarm.Alarm
import alarm.AlarmDateFilter
import alarm.AlarmRepository
import alarm.settings.AlarmSettingParams
import alarm.settings.AlarmSettingsRepository
import alarmhistory.coroutines.AlarmHistory
import alarmhistory.coroutines.AlarmHistoryRepository
import app.bralatra.data.room.RoomDB
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import alarm.AlarmOrigin
import tags.AlertTags
import alarmhistory.coroutines.HistoryEvent
import db.PerformanceTracer
import firebase.AnalyticsLogger.Analytics

/**
 * Holds no state of its own; everything is read from and written to the repositories it calls.
 */
object AlarmSchedulerForInstantAlerts {
    suspend fun reset(tag:String, db:RoomDB, alarm: Alarm) {
        val origin = AlarmOrigin.NONE
        val trace = PerformanceTracer.start("ASCHinstant.reset")
        val newTag = AlertTags.withTag(tag, "iaschedReset")

        // Throws for non-instant alarms after stopping the trace.
        if (!alarm.alarmtype().isInstantAlert) {
            trace.stop()
            throw IllegalStateException("InstantAlert kell ide! $newTag")
        }


        val alarmRepository = AlarmRepository()
        // A missing stored version counts as 0 in both comparisons below. So an incoming version 0
        // with nothing stored only gets saved, while version 1 goes through full processing.
        val old = alarmRepository.getVersion(alarm.alarmid)
        // An older version than the stored one is ignored
        if (alarm.version < (old ?: 0)) {
            trace.stop()
            return
        }
        // The same version is written again, with no history event and no scheduling.
        if (alarm.version == (old ?: 0)) {
            val reqTag = AlertTags.withTag(newTag, "IA-save")
            alarmRepository.insertOrUpdate(reqTag, alarm, origin)
            trace.stop()
            return
        }

        val settings = AlarmSettingsRepository.collectSettings(
                alarm,
                *arrayOf(AlarmSettingParams.SettingField.INSTDENIED)
        )

        // Only the INSTDENIED setting is requested, and a null value counts as not denied.
        val isDenied = settings.values.asp.instdenied == true
        val history = AlarmHistoryRepository.getEntry(alarm.alarmid, alarm.time)
        val h = history?.toContributorHistory(true)?.firstOrNull()
        // True when the first contributor history for this alarm id and time holds any dismissal.
        // This flag gates both branches below.
        val filter = h?.history?.any { it.second.isDismissal() } == true

        // Positive when the alert's end time is already in the past
        val timeDiff = (System.currentTimeMillis() + TimeConstants.offset) - (AlarmDateFilter.dateFilter(alarm).to
            ?: 0L)
        // With now at 1000 and the end at 1500, timeDiff is -500 and this still-active branch
        // runs. A null end time becomes 0, which makes timeDiff positive and sends the alarm to
        // the expired branch.
        if (timeDiff <= 0) {
            // An alert that was already dismissed is reported and never stored.
            if (filter) {
                val ex = Exception(
                        "Dismisselt instantalert érkezése. ($newTag) ${
                            h?.history?.let {
                                AlarmHistory.ContributorHistory.toReadableString(
                                        it
                                )
                            }
                        } $alarm"
                                                                    )
                Analytics.logException(ex, null, false)
                trace.stop()
                return
            }

            Analytics.logToCrashlytics(
                    "InstantAlert beengedése. " +
                            "(" +
                            newTag +
                            ")" +
                            " timeDiff:" +
                            timeDiff +
                            " isDenied:" + isDenied + " savedVersion:" + old +
                            " " +
                            "now:" +
                            (System.currentTimeMillis() + TimeConstants.offset) +
                            " $alarm"
            )
            val reqTag = AlertTags.withTag(newTag, "IA-reset")
            // Stores the active alert and falls through. This is the only path that reaches the
            // history and scheduling steps below.
            alarmRepository.insertOrUpdate(reqTag, alarm, origin)
        } else {
            if (AlarmDateFilter.dateFilter(alarm).to == null) {
                val ex = Exception("Alert null to ($newTag). $alarm")
                Analytics.logException(ex, null, false)
            }
            if (filter) {
                val ex =
                    Exception("Kései, de dismisselt instantalert érkezése ($newTag). isDismissedYet:$filter $timeDiff (${AlarmDateFilter.dateFilter(alarm).to} < ${System.currentTimeMillis() + TimeConstants.offset}) $alarm")
                Analytics.logException(ex, null, false)
                trace.stop()
                return
            } else {
                val tag2 = AlertTags.withTag(newTag, "iaschedConsumed")
                // The alert expired without being dismissed, so it is recorded as INSTANT_MISSED
                // and reported. Processing then stops with no storing or scheduling.
                AlarmHistoryRepository.addEventForHistory(
                        tag2,
                        alarm.alarmid,
                        alarm,
                        alarm.time,
                        HistoryEvent.INSTANT_MISSED,
                        System.currentTimeMillis() + TimeConstants.offset,
                        false)
                val ex =
                    Exception("Kései NEM DISMISSELT instantalert érkezése ($newTag). isDismissedYet:$filter $timeDiff (${AlarmDateFilter.dateFilter(alarm).to} < ${System.currentTimeMillis() + TimeConstants.offset}) $alarm")
                Analytics.logException(ex, null, false)
                trace.stop()
                return
            }
        }

        if (!alarm.own()) {
            // Denied takes precedence. Otherwise, a missing stored version means first receipt,
            // and anything else is an update.
            val event = when {
                isDenied -> HistoryEvent.INSTANT_DENIED
                old == null -> HistoryEvent.INSTANT_RECEIVE
                else -> HistoryEvent.INSTANT_UPDATE
            }
            val tag = AlertTags.withTag(newTag, "iaschedReset")
            AlarmHistoryRepository.addEventForHistory(
                    tag,
                    alarm.alarmid,
                    alarm,
                    alarm.time,
                    event,
                    System.currentTimeMillis() + TimeConstants.offset,
                    false
                                                     )
        }

        // Own or denied alerts get no follow-up schedule.
        if (alarm.own() || isDenied) {
            trace.stop()
            return
        }
        val nextAlarm = alarm.createNextScheduledAlarmForInstantAlert(newTag, db)
        val tag = AlertTags.withTag(newTag, "resetinst")
        // When the title is null or blank, the shared untitled label is used instead.
        AlarmScheduler.saveAndSchedule(
                tag,
                nextAlarm,
                alarm.title?.takeIf { it.isNotBlank() } ?: NavigationHelper.untitledLabel.get(),
                                      )
        trace.stop()

    }

    /**
     * For non-instant types it returns false without calling reset, so reset's exception is never
     * reached from here.
     */
    suspend fun handleReset(tag: String, db: RoomDB, alarm: Alarm):Boolean {
		return if (alarm.alarmtype().isInstantAlert) {
			reset(tag, db, alarm)
			true
		} else {
			false
		}
    }

}
