/*
 * Reconciles an incoming alarm with its stored copy and, when something relevant changed, replaces
 * the alarm's scheduled alarms. It records its start delay, picks the incoming or stored alarm,
 * merges per-contributor responses, and returns early when the incoming copy has an older version,
 * an older server time or outdated responses. It then derives the new activation and writes it to
 * the settings and the alarm row, and adds skipped history events when protected schalarms are
 * turned off. Next it builds the candidate schalarm list and compares it with the saved
 * non-snoozed ones. Existing schedules are stopped and the new ones saved only when the version,
 * activation or schalarm list changed.
 */
package alarmscheduler.coroutines

import alarm.Alarm
import alarm.AlarmContributorResponse
import alarm.AlarmPresets
import alarm.AlarmRepository
import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettingsRepository
import alarmhistory.coroutines.HistoryEvent
import alarmhistory.coroutines.AlarmHistoryRepository
import app.bralatra.data.room.RoomDB
import app.bralatra.infrastructure.WTApplication
import app.bralatra.scheduledalarm.ScheduledAlarm
import app.bralatra.scheduledalarm.ScheduledAlarmRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import firebase.AnalyticsLogger
import app.bralatra.navigation.TimeConstants
import tags.AlertTags.Companion.joined as appendCallerTag

internal suspend fun resetAlarmCoroutine(
    coroutineStart: Ref.LongRef, start: Long, db: RoomDB, alarmId: String, alarmOld: Alarm?,
    caller: String, name: String, activationOverride : Alarm.Activation?, schalarmSettings: AlarmSettings?,
    forceFrontendUpdate: Boolean, forceBackendAlarm: Boolean, currentTime: Long, force : Boolean,
    callerName: String
) {
    // Stores the elapsed time since start in the caller's shared LongRef, so the caller can read
    // the delay after launching; the clock reading adds TimeConstants.offset, as the history
    // timestamp below does.
    coroutineStart.element = System.currentTimeMillis() + TimeConstants.offset - start

    val alarmDbOld = AlarmScheduler.alarmRepository.get(alarmId)
    // The passed alarmOld wins over the database copy; if both are null, the error is logged and
    // the function returns before anything is written.
    val VerDaWo = alarmOld ?: alarmDbOld ?: run {
        AnalyticsLogger.logThrowable(Exception("reset: null alarm (${callerName})"))
        return
    }
    // A true result from handleReset ends the reset here, before any comparison or write.
    val rid = AlarmSchedulerForInstantAlerts.handleReset(caller, db, VerDaWo)
    if (rid) return
    val AlarmOldVersion = alarmDbOld?.version
    val isCreation = alarmDbOld == null
    val activationThisTime = alarmDbOld?.localactivation
    var activationThisTimeWhichID = alarmDbOld?.localhiddenarchived
    // With no stored copy, the stored version counts as 0. Example: incoming 3 vs stored 3 gives
    // false, so the stored locallastconsumed is copied onto the incoming alarm.
    val WasNewestVersion = (VerDaWo.version > (AlarmOldVersion ?: 0))
    if (!WasNewestVersion){
        VerDaWo.locallastconsumed = alarmDbOld?.locallastconsumed
    }
    // Only this alarm's id is queried; isred holds the protected schalarm ids of alarmId, which
    // later block auto-off and drive the skipped history events.
    val prs = AlarmScheduler.getProtectedSchalarms(caller, arrayOf(alarmId))
    val (active, nextShow, alone) = VerDaWo.calculateStateWithOccurrenceAndIfNext(prs)
    val isred = prs.schalarmidsOf(alarmId)

    AnalyticsLogger.logMessage("Rescheduling (${caller}) of ${alarmId}...", 6)
    // A Ref so the map lambda can set it; once any contributor's stored response wins it stays
    // true, and it later also forces the backend write.
    val forceUpdateFrontend = Ref.BooleanRef()
    if (alarmDbOld != null) {
        val vdo = AlarmContributorResponse.extractFrom(alarmDbOld)
        val vdn = AlarmContributorResponse.extractFrom(VerDaWo)
        // Per contributor, keep the newer of the saved and the incoming response
        val best = vdn.map { n -> n.duid to (vdo.find { o -> o.duid == n.duid } to n) }
            .map { (duid, pair) ->
                val (o, n) = pair
                // The incoming response wins when there is no stored one, when its version is
                // higher, or when versions are equal and the stored occurrence is not greater.
                // Example: stored (v2, occ 5) vs incoming (v2, occ 4) keeps the stored one and
                // sets the flag. Only contributors present in the incoming responses end up in
                // best.
                val chosen = if (o == null || o.version <= n.version && (n.version > o.version || o.occurrence <= n.occurrence)) n else o
                forceUpdateFrontend.element = forceUpdateFrontend.element || chosen != n
                duid to chosen.toDbString()
            }
            .toMap()
        // Only when a stored response won are the incoming responses replaced by the merged map,
        // and this case is logged as an exception.
        if (forceUpdateFrontend.element) {
            AnalyticsLogger.logThrowable(Exception("Javítottuk a válaszokat (${caller}). OLD: ${alarmDbOld.responses} | NEW: ${VerDaWo.responses} | BEST: ${best} // ${name}"))
            VerDaWo.responses = best
        } else {
            AnalyticsLogger.logMessage("Válaszok rendben voltak. (${caller}). OLD: ${alarmDbOld.responses} | NEW: ${VerDaWo.responses} - ${name}", 6)
        }
    }
    if ( alarmDbOld != null ) {
        // Only a strictly higher stored version aborts; equal versions continue to the next
        // checks.
        if ( alarmDbOld.version > VerDaWo.version) {
            AnalyticsLogger.logThrowable(Exception("${caller}: Elavult alarm verzió. ${alarmDbOld.version} > ${VerDaWo.version}"))
            return
        }
        // Both server times must be present; a strictly later stored time aborts without saving.
        if ( alarmDbOld.servertime != null && VerDaWo.servertime != null && alarmDbOld.servertime.toDate().time > VerDaWo.servertime.toDate().time) {
            AnalyticsLogger.logMessage("Saved: " + alarmDbOld, 6)
            AnalyticsLogger.logMessage("New: " + VerDaWo, 6)
            val message = "Vajon milyen különbségek vannak a két példány között? (Ld. előző napló kommentek.)\nMegnézve: pl. a frissebb mentettben újabb volt az egyik résztvevő válasza.\nÚjra megerősítve: az újonnan jött (régi timestamp) sor régi válaszokat tartalmazott.\nAz alarm collection indító teljes listája később érkezett meg, mint az egyes elem változása. (AlarmColl init: 1 changes, update összes changes)"
            AnalyticsLogger.logMessage(message, 6)
            // Difference in seconds as a float. Example: 12000 ms gives 12.0.
            val diff = (alarmDbOld.servertime.toDate().time - VerDaWo.servertime.toDate().time) / 1000.0F
            AnalyticsLogger.logThrowable(Exception("${caller}: Elavult alarm servertime. ${alarmDbOld.servertime.toDate().time} > ${VerDaWo.servertime.toDate().time} (diff: $diff sec)"))
            return
        }
        // Response key -> (version, time)
        val parseResponses = { responses: Map<String, String> ->
            responses.mapValues { (_, value) ->
                AlarmContributorResponse.fromDbString(value).let { response -> response.version to response.timestamp }
            }
        }
        // Each response string is parsed into a (version, timestamp) pair, keyed as in the
        // responses map.
        val alarmResponses = parseResponses(alarmDbOld.responses)
        val newRespons = parseResponses(VerDaWo.responses)
        // (old, new) pairs of the responses present in both
        val matched = newRespons.mapValues { (key, value) -> alarmResponses[key]?.let { it to value } }
            .filterValues { it != null }
            .mapValues { it.value!! }
        // Only keys present on both sides are checked, and one outdated key is enough to abort.
        val outdated = matched.any { (key, value) ->
            val (old, new) = value
            val description = { "$key: $old -> $new" }
            val olderVersion = old.first > new.first
            val newerVersion = old.first < new.first
            val laterTime = old.second > new.second
            // These two logs flag inconsistent version/time combinations; they do not decide the
            // result on their own.
            if (olderVersion && !laterTime) {
                AnalyticsLogger.logThrowable(Exception("Elavult válasz: régebbi verzió + nemrégebbi idő - " + description() + " " + name))
            }
            if (newerVersion && laterTime) {
                AnalyticsLogger.logThrowable(Exception("Elavult válasz: újabb verzió + régebbi idő - " + description() + " " + name))
            }
            // Outdated when the stored version is higher, or when versions are equal and the
            // stored time is later. Example: old (2, 100) vs new (2, 90) is outdated. Old (1, 200)
            // vs new (2, 100) is logged but passes.
            olderVersion || !newerVersion && laterTime
        }
        if (outdated) {
            AnalyticsLogger.logThrowable(Exception("${caller}: Elavult válaszok. ${alarmDbOld.responses} > ${VerDaWo.responses} (Volt-e utána sikeres rögzítés?) ${name}"))
            // The id is kept in the shared set, so the next reset that passes this check logs the
            // recovery as an exception and removes it.
            AlarmScheduler.outdatedResponseAlarmIds.add(alarmId)
            return
        }
        val message = "Válaszok rendben. ${alarmDbOld.responses} =< ${VerDaWo.responses} ${name}"
        if (AlarmScheduler.outdatedResponseAlarmIds.contains(alarmId)) {
            AnalyticsLogger.logThrowable(Exception(message))
            AlarmScheduler.outdatedResponseAlarmIds.remove(alarmId)
        } else {
            AnalyticsLogger.logInfo(message)
        }
    }

    // Fallback order: explicit override, the incoming local activation, the stored local
    // activation, then the index kept in the alarm settings.
    val activation = activationOverride ?: VerDaWo.localactivation ?: activationThisTime
        ?: Alarm.Activation.getByIdx(AlarmSettingsRepository.getOfAlarm(alarmId)?.active)
    // ON_AUTO when this is the newest version, the alarm is alone and the activation is auto-off.
    // OFF_AUTO when the occurrence is past, the activation is on and no protected schalarm exists.
    // Otherwise null, so the activation above is kept.
    val activationOverwrite = if (WasNewestVersion && alone && activation.isAutoOff) {
        Alarm.Activation.ON_AUTO
    } else if (active.isPast && activation.isOn && isred.isEmpty()) {
        Alarm.Activation.OFF_AUTO
    } else {
        null
    }?.also {
        AnalyticsLogger.logMessage("Reset activation overwrite: ${it.name}", 6)
    }
    val newActivation = activationOverwrite ?: activation
    // Turning on always clears the hidden-archived flag, and that flag is written to both the
    // settings and the alarm.
    if (newActivation.isOn) {
        activationThisTimeWhichID = false
    }
    // True when there was no stored activation or its on-state differs from the new one.
    val activationChanged = !(activationThisTime != null && activationThisTime.isOn == newActivation.isOn)

    // Passed-in settings are updated in place and always saved. Without them, settings are touched
    // only on an activation change, and never for instant alerts.
    if (schalarmSettings != null) {
        schalarmSettings.active = newActivation.idx
        schalarmSettings.hiddenarch = activationThisTimeWhichID
        AlarmSettingsRepository.insertOrUpdate(caller, schalarmSettings, forceFrontendUpdate || activationChanged, VerDaWo.alarmtype().isInstantAlert)
    } else if (activationChanged) {
        if (!VerDaWo.alarmtype().isInstantAlert) {
            AlarmSettingsRepository.updateActivationAndHiddenArch(alarmId, newActivation, activationThisTimeWhichID)
        } else {
            AnalyticsLogger.logThrowable(Exception("Alerthez majdnem csináltunk egy beállítást. (1)"))
        }
    }

    // Turned off while protected schalarms were pending: record them as skipped
    if (activationChanged && !newActivation.isOn && isred.isNotEmpty()) {
        // Missing schalarms are logged and dropped from the list.
        val protectedSchalarms = isred.mapNotNull { scheduledAlarmId ->
            ScheduledAlarmRepository.get(caller, scheduledAlarmId).also {
                if (it == null) {
                    AnalyticsLogger.logThrowable(Exception("nincs meg a protected schalarm"))
                }
            }
        }
        // One history event per original scheduled time; the rescue variant is chosen from the
        // first schalarm of each group.
        for ((scheduledMillis, schalarms) in protectedSchalarms.groupBy { it.originalScheduledMillis }) {
            val rescue = schalarms.first().schalarmtype.isRescue
            AlarmHistoryRepository.addEventForHistory(
                appendCallerTag(caller, "turnedoff"), alarmId, VerDaWo, scheduledMillis,
                if (rescue) HistoryEvent.SKIPPED_TURNEDOFF_RESCUE else HistoryEvent.SKIPPED_TURNEDOFF_ALARM,
                System.currentTimeMillis() + TimeConstants.offset, false
            )
        }
    }

    val preset = VerDaWo.localMyPreset()
    VerDaWo.localactivation = newActivation
    VerDaWo.localhiddenarchived = activationThisTimeWhichID
    // The backend write is forced when the caller asked for it or when stored responses were
    // merged in.
    val forceBackend = forceBackendAlarm || forceUpdateFrontend.element
    AlarmScheduler.alarmRepository.insertOrUpdate(caller, VerDaWo, isCreation, forceBackend)

    // Stays empty when the alarm is not alone, so no new schalarm is saved in that case.
    val schalarms = ArrayList<ScheduledAlarm>()
    if (alone) {
        val next = VerDaWo.createNextScheduledAlarmIfExists(caller, db, nextShow)
        // While off, only SENTINEL_HIDDEN can be scheduled; any other kind that wants scheduling
        // while off is only logged.
        if (!newActivation.isOn) {
            val hidden = ScheduledAlarm.ScheduledAlarmKind.SENTINEL_HIDDEN
            if (hidden.scheduleButTurnedOff(VerDaWo)) {
                schalarms.addAll(next.copyWithPreview(VerDaWo, db, hidden))
            } else if ((ScheduledAlarm.ScheduledAlarmKind.values().toSet() - hidden).any { it.scheduleButTurnedOff(VerDaWo) }) {
                AnalyticsLogger.logThrowable(Exception("Ha kikapcsoltan is ütemezendő, akkor ezt itt kezelni kell! ${caller}"))
            }
        } else {
            // Kinds are added in order: ALARM and RESCUE by preset feature, SENTINEL when no
            // feature is on but other alarmers exist, and JUSTCONSUME when none of these added
            // anything.
            if (preset.isOn(AlarmPresets.Feature.ALARM)) {
                schalarms.addAll(next.copyWithPreview(VerDaWo, db))
            }
            if (preset.isOn(AlarmPresets.Feature.RESCUE) && VerDaWo.hasAnyAlarmersWithMe()) {
                schalarms.addAll(next.copyWithPreview(VerDaWo, db, ScheduledAlarm.ScheduledAlarmKind.RESCUE_EVENT))
            }
            if (preset.isNoneOn() && VerDaWo.hasAnyAlarmersExceptMe()) {
                schalarms.addAll(next.copyWithPreview(VerDaWo, db, ScheduledAlarm.ScheduledAlarmKind.SENTINEL))
            }
            if (schalarms.isEmpty()) {
                schalarms.addAll(next.copyWithPreview(VerDaWo, db, ScheduledAlarm.ScheduledAlarmKind.JUSTCONSUME))
            }
        }
    }

    // The saved non-snoozed schalarms are read on the IO dispatcher, after the alarm row was
    // already written.
    val notSnoozed = withContext(Dispatchers.IO + WTApplication.exceptionHandler) {
        SchedulerSupport.getNotSnoozedCoroutine(caller, alarmId)
    }
    // The comparison is order-sensitive: the same schalarms in a different order count as a
    // change.
    val describe = { list: List<ScheduledAlarm> ->
        list.joinToString(",") { "${it.scheduledalarmid}:${it.schalarmtype}" }
    }
    val tried = schalarms.toList()
    // Lists without previews, and their protected subsets, feed only the log checks below; the
    // reschedule decision uses the full lists.
    val triedNotPreview = tried.filter { it.schalarmtype != ScheduledAlarm.ScheduledAlarmKind.ALARM_PREVIEW }
    val triedProtected = triedNotPreview.filter { it.scheduledalarmid in isred }
    val saved = notSnoozed.toList()
    val savedNotPreview = saved.filter { it.schalarmtype != ScheduledAlarm.ScheduledAlarmKind.ALARM_PREVIEW }
    val savedProtected = savedNotPreview.filter { it.scheduledalarmid in isred }
    val allChanged = describe(tried) != describe(saved)
    val notPreviewChanged = describe(triedNotPreview) != describe(savedNotPreview)
    val protectedChanged = describe(triedProtected) != describe(savedProtected)
    val triedMillis = triedNotPreview.map { it.originalScheduledMillis }.toSet()
    val savedMillis = savedNotPreview.map { it.originalScheduledMillis }.toSet()
    val (triedSet, savedSet) = triedMillis to savedMillis
    // Not a whole number of days apart
    val isNotRecurring = triedSet.any { t -> savedSet.any { s -> (t - s) % 86400000L != 0L } }
    // responsesChanged only gates the diagnostic logs that follow; it does not trigger
    // rescheduling.
    val responsesChanged = isCreation || VerDaWo.responses != (alarmDbOld?.responses ?: emptyMap<String, String>())
    val versionOrActivationChanged = WasNewestVersion || activationChanged
    // Rescheduling happens on a newer version, an activation change, or any difference in the full
    // schalarm list, previews included.
    val reschedule = versionOrActivationChanged || allChanged
    AnalyticsLogger.logMessage(
        "Rescheduling (${caller}) of ${alarmId} - resched:${reschedule} (ver:${WasNewestVersion} act:${activationChanged}" +
                " schAll:${allChanged}(schNPrev:${notPreviewChanged}|schNPrevProt:${protectedChanged}) resp:${responsesChanged}" +
                " isNRecurring:${isNotRecurring}(${triedMillis} vs ${savedMillis}))", 6
    )
    if (!responsesChanged && !versionOrActivationChanged && notPreviewChanged) {
        AnalyticsLogger.logMessage("Csak a schalarmok (nempreview) nem stimmeltek (${caller}. try:[${describe(triedNotPreview)}] vs saved:[${describe(savedNotPreview)}]", 6)
    }
    if (!responsesChanged && !versionOrActivationChanged && protectedChanged) {
        // Only for the log, all schalarms of the alarm are loaded so they can be compared with the
        // tried and non-snoozed lists.
        val all = withContext(Dispatchers.IO + WTApplication.exceptionHandler) {
            SchedulerSupport.getAlarmCoroutine(caller, alarmId)
        }
        AnalyticsLogger.logMessage("OLD ALARM: " + (if (isCreation) "CREATION" else "$alarmDbOld"), 6)
        AnalyticsLogger.logMessage("NEW ALARM: " + VerDaWo, 6)
        AnalyticsLogger.logThrowable(Exception(
            "Csak a schalarmok (nemprevprot) nem stimmeltek (${caller}). try:[${describe(triedProtected)}] vs saved:[${describe(savedProtected)}]" +
                    " - ALL: try:[${describe(schalarms)}] vs notSnoozed:[${describe(notSnoozed)}] + all:[${describe(all)}]"
        ))
    }
    // A diagnostic branch for when the activation was overwritten but nothing triggers
    // rescheduling.
    if (!reschedule && activationOverwrite != null) {
        if (alone && activationOverwrite.isOn) {
            AnalyticsLogger.logThrowable(Exception("Újraütemezés? (${caller}) Valószínűleg igen. (true, true)"))
        } else if (!alone && !activationOverwrite.isOn) {
            AnalyticsLogger.logThrowable(Exception("Újraütemezés? (${caller}) Valószínűleg igen. (false, false)"))
        } else {
            AnalyticsLogger.logThrowable(Exception("Újraütemezés? (${caller}) Valószínűleg nem."))
        }
        if (activation.isOn != activationOverwrite.isOn) {
            AnalyticsLogger.logThrowable(Exception("Újraütemezés?? (${caller}) ${activationThisTime} vs (${activation} vs ${activationOverwrite} = ${newActivation})"))
        }
    }
    // The alarm and its settings are already saved at this point; returning here only leaves the
    // existing schedules in place.
    if (!reschedule) {
        AnalyticsLogger.logMessage("Rescheduling NOT NEEDED. (${caller}) ${alarmId}", 6)
        return
    }
    // Existing schedules are stopped first; the last argument is true when only the schalarm list
    // differed.
    AlarmScheduler.stopScheduledAlarms(caller, db, currentTime, VerDaWo, !versionOrActivationChanged)
    // The returned count gates the notification and the onRescheduled call below.
    val scheduledCount = AlarmScheduler.saveAndSchedules(caller, schalarms, VerDaWo.title)
    // Records the user's own response, derived from the preset and the new activation.
    AlarmRepository.setMyResponse(VerDaWo, preset.responseEventForAlarm(newActivation), false)
    // The next notification is scheduled only for a newer version and when at least one schalarm
    // was scheduled.
    if (WasNewestVersion && scheduledCount > 0) {
        AlarmScheduler.scheduleNextNotification(VerDaWo, false, nextShow)
    }
    if (force && scheduledCount > 0) {
        AlarmScheduler.onRescheduled(VerDaWo)
    }
}
