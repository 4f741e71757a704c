/*
 * Runs a fixed series of consistency checks over the local Room database, labelled DBCC.1 to
 * DBCC.6, and reports each finding to the analytics logger. Each check records a non-immediate
 * exception when it finds something, an integer key holding its count (even when that count is
 * zero) and a breadcrumb log line. All loads go through loader coroutines on one shared IO
 * context. The schedule list, the alarm id list and the protection lookup are loaded once and
 * reused by later checks. Only the fourth and sixth checks act beyond reporting: orphaned settings
 * go to a delayed global job when no restore is pending, and past instant alarms are deleted.
 */
package app.bralatra.engine

import alarmscheduler.coroutines.AlarmScheduler
import app.bralatra.data.room.RoomDB
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.TimeConstants
import alarm.AlarmDateFilter
import firebase.AnalyticsLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun checkAtStartCoroutine() {

        val roomDBInstance = RoomDB.instance("DBCC")
        val alarmDaoInstance = roomDBInstance.alarmDao()
        val settingsDao = roomDBInstance.alarmSettingsDao()
        val membershipDao = roomDBInstance.membershipDao()

        val crashlytics = AnalyticsLogger.Analytics

        //check schedule's alarmkey fk
        val database = roomDBInstance
        // Every load below shares this context, which pairs the IO dispatcher with the
        // application's error handler. The local name shadows the standard coroutineContext
        // property inside this function.
        val coroutineContext = Dispatchers.IO + WTApplication.coroutineErrorHandler
        // Loaded once and reused by checks 1, 2 and 3, so all three see the same snapshot of
        // schedules.
        val schedules = withContext(coroutineContext) {
            LoadScheduledAlarmsCoroutine(
                db = database
            ).run()
        }
        val alarmIdsInDb = withContext(coroutineContext){
            LoadAlarmIdsCoroutine(
                alarmDao = alarmDaoInstance
            ).run()
        }
        // A schedule is orphaned when its alarmid is absent from the loaded alarm ids. For
        // example, schedules for alarms 3 and 7 with only alarm 3 stored gives one orphan, the
        // schedule for 7.
        val scheduledAlarmsWithNoAlarm = schedules.filter { !alarmIdsInDb.contains(it.alarmid) }

        if(scheduledAlarmsWithNoAlarm.isNotEmpty()) {
            crashlytics.logException(
                Exception("${scheduledAlarmsWithNoAlarm.size} schedules with no alarm: (aids: $alarmIdsInDb) $scheduledAlarmsWithNoAlarm"),
                immediate = false
            )
        }
        // Set even when the count is zero, so every run overwrites the key from any earlier run.
        crashlytics.setAnalyticsKeyInt(
            "x_dbchecker_1_schwithnoalarm",
            scheduledAlarmsWithNoAlarm.size
        )
        crashlytics.logToCrashlytics("...DBCC.1 checked...")

        //find potential to protected inactive alarms
        val inactiveAlarmIds = withContext(coroutineContext){
            LoadInactiveAlarmIdsCoroutine(
                alarmDao = alarmDaoInstance
            ).run()
        }
        // Keeps schedules whose alarm is inactive but drops sentinel-type schedules, so sentinels
        // are never reported by this check.
        val scheduledAlarmsWithInactiveAlarmButNotSentinel = schedules
            .filter { inactiveAlarmIds.contains(it.alarmid) }
            .filter {
                !(it.schalarmtype.isSentinel)
            }
        // Fetched once and consulted by both check 2 and check 3.
        val scheduleAlarmWithInactiveAlarmButNotSentinelAndProtection = AlarmScheduler.getProtectedSchalarms("DBCC", emptyArray())

        if(scheduledAlarmsWithInactiveAlarmButNotSentinel.isNotEmpty()) {
            // This protected subset only feeds the message. Each listed schedule is tagged with
            // whether its alarm id appears in this subset.
            val scheduleAlarmWithInactiveAlarmButNotSentinelAndProtected = scheduledAlarmsWithInactiveAlarmButNotSentinel.filter {
                scheduleAlarmWithInactiveAlarmButNotSentinelAndProtection.isProtected(it.alarmid)
            }
            crashlytics.logException(
                Exception(
                    "${scheduledAlarmsWithInactiveAlarmButNotSentinel.size} (prot: ${scheduleAlarmWithInactiveAlarmButNotSentinelAndProtected.size}) schedules with inactive alarm: " +
                            scheduledAlarmsWithInactiveAlarmButNotSentinel.joinToString {
                                "aid: ${it.alarmid} prot: ${
                                    scheduleAlarmWithInactiveAlarmButNotSentinelAndProtected.map { it.alarmid }.contains(it.alarmid)
                                }"
                            }
                ),
                immediate = false
            )
        }

        crashlytics.setAnalyticsKeyInt("x_dbchecker_2_schwithinactalarm", scheduledAlarmsWithInactiveAlarmButNotSentinel.size)
        crashlytics.logToCrashlytics("...DBCC.2 checked...")

        //find obsolete AlarmSchedule potentials
        val obsoleteAlarmSchedulePotentials = schedules.filter { it.past(5000) }
        // Together with the next line this splits the past schedules into two disjoint groups
        // covering all of them. The report lists every past schedule, yet it fires only when the
        // unprotected group is non-empty.
        val scheduledAlarmWithObsoleteOccurrenceButProtected = obsoleteAlarmSchedulePotentials.filter { scheduleAlarmWithInactiveAlarmButNotSentinelAndProtection.isProtected(it.alarmid) }
        val scheduledAlarmWithObsoleteOccurrenceButNotProtected = obsoleteAlarmSchedulePotentials.filter { !scheduleAlarmWithInactiveAlarmButNotSentinelAndProtection.isProtected(it.alarmid) }
        if(scheduledAlarmWithObsoleteOccurrenceButNotProtected.isNotEmpty()) {
            crashlytics.logException(
                Exception(
                    "[notprot: ${scheduledAlarmWithObsoleteOccurrenceButNotProtected.size}, prot: ${scheduledAlarmWithObsoleteOccurrenceButProtected.size}] schedules with old occurrence: " + obsoleteAlarmSchedulePotentials.joinToString(
                        // Each schedule shows its time differences, tagged when it is one of the
                        // protected ones.
                        transform = ScheduleDiffFormatter(scheduledAlarmWithObsoleteOccurrenceButProtected)
                    )
                ),
                immediate = false
            )
        }

        crashlytics.setAnalyticsKeyInt("x_dbchecker_3_obsoleteschalarms_prot", scheduledAlarmWithObsoleteOccurrenceButProtected.size)
        crashlytics.setAnalyticsKeyInt("x_dbchecker_3_obsoleteschalarms_notprot", scheduledAlarmWithObsoleteOccurrenceButNotProtected.size)
        crashlytics.logToCrashlytics("...DBCC.3 checked...")

        //check setting (restore)
        val settingRefids = withContext(coroutineContext){
            LoadAlarmRefidsCoroutine(
                settingsDao = settingsDao
            ).run()
        }
        // Any refid that matches a local alarm id is removed. For example, refids [1, 2, 5] with
        // alarm ids {1} leaves [2, 5].
        val settingWithNoLocalAlarm = settingRefids.minus(alarmIdsInDb.toSet())
        if(settingWithNoLocalAlarm.isNotEmpty()) {
            // A restore counts as in progress whenever the stored restoring state is non-null.
            // Either that or the alarm-settings restore flag blocks the cleanup below.
            val isRestoring = PreferenceHelper.getDataRestoringState() != null
            val isRestoringAlarmSettings: Boolean = PreferenceHelper.getRestoreAlarmSettings()
            val restoreAny = isRestoring || isRestoringAlarmSettings
            crashlytics.logException(
                Exception("DBCC.4: ${settingWithNoLocalAlarm.size} settings with no alarm (restoring: ${isRestoring || isRestoringAlarmSettings}(${isRestoring}|${isRestoringAlarmSettings})): $settingWithNoLocalAlarm"),
                immediate = false
            )
            if(!restoreAny){
                // removes the orphaned settings in a global background job
                val onTimeout: suspend () -> Unit = {}
                // Launched in GlobalScope, so this function neither waits for the job nor cancels
                // it. The job is given a 180-second delay and a no-op timeout handler.
                GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
                    GlobalBackgroundJobCoroutine(
                        name = "bg-global(180)-checkSettingsWithNoAlarmOnServerGlobal",
                        delaySeconds = 180,
                        onTimeout = onTimeout,
                        settingsIds = settingWithNoLocalAlarm
                    ).run()
                }
            }
        }

        crashlytics.setAnalyticsKeyInt("x_dbchecker_4_settingstodelete", settingWithNoLocalAlarm.size)
        crashlytics.logToCrashlytics("...DBCC.4 checked...")
    //check membership puids
        val puids = withContext(coroutineContext){
            LoadPuidsCoroutine(
                membershipDao = membershipDao
            ).run()
        }
        val membershipRefidsWithoutPuid = withContext(coroutineContext){
            LoadMembershipRefidsCoroutine(
                settingsDao = settingsDao
            ).run()
        }
        // Refids with no matching puid are only logged and counted here. Nothing is deleted.
        val settingsIdsToDelete = membershipRefidsWithoutPuid.minus(puids.toSet())
        if(settingsIdsToDelete.isNotEmpty()) {
            crashlytics.logException(
                Exception("DBCC.5: ${settingsIdsToDelete.size} settings with no puid: $settingsIdsToDelete"),
                immediate = false
            )
        }
    crashlytics.setAnalyticsKeyInt("x_dbchecker_5_settingspuidstodelete", settingsIdsToDelete.size)
    crashlytics.logToCrashlytics("...DBCC.5 checked...")

    val instantAlarms = withContext(coroutineContext){
        LoadInstantAlarmsCoroutine(
            alarmDao = alarmDaoInstance
        ).run()
    }
    // An instant alarm is old when toOrMax of its date filter falls before the current time
    // shifted by TimeConstants.timeOffset.
    val oldInstantAlarms = instantAlarms
        .filter { alarm -> AlarmDateFilter.dateFilter(alarm).toOrMax() < System.currentTimeMillis() + TimeConstants.timeOffset }
    // The early return skips the tail, so the key and breadcrumb are written here too. This keeps
    // check 6 reported on both paths.
    if(oldInstantAlarms.isEmpty()){
        crashlytics.setAnalyticsKeyInt("x_dbchecker_6_oldalerts", oldInstantAlarms.size)
        crashlytics.logToCrashlytics("...DBCC.6 checked...")
        return
    }
    // Each alarm is deleted through the scheduler under one parent tag, with history saved. The
    // time is recomputed for each call.
    oldInstantAlarms.forEach { oldInstantAlarm ->
        AlarmScheduler.deleteAlarm(
            eventlogParentTag = "oldinstdbchk",
            time = System.currentTimeMillis() + TimeConstants.timeOffset,
            alarm = oldInstantAlarm,
            saveHistory = true
        )
    }

    // The leading empty string turns the first + into string concatenation with the Int count.
    // Each entry shows filterday, hour:minute and the filter's short result.
    val oldInstantAlarmWarningText = "" +
            oldInstantAlarms.size + " old InstantAlert. now:${System.currentTimeMillis() + TimeConstants.timeOffset} deleted: " +
            oldInstantAlarms.joinToString {
                "(${it.filterday}-${it.hourAndMinute().first}:${it.hourAndMinute().second}, ${AlarmDateFilter.dateFilter(it).calcResultShort()})"
            }
    // Logged after the deletions. The in-memory list still describes the alarms that were removed.
    crashlytics.logException(
        Exception(oldInstantAlarmWarningText),
        immediate = false
    )
    crashlytics.setAnalyticsKeyInt("x_dbchecker_6_oldalerts", oldInstantAlarms.size)
    crashlytics.logToCrashlytics("...DBCC.6 checked...")
}
