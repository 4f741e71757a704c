/*
 * Turns an Alarm into the AlarmListItemViewModel shown in the alarm list. build derives flags from
 * the alarm's ownership, privacy, contributor and sync state, finds the next or last occurrence,
 * works out the alarm state and the two swipe actions, and puts them into a UiState with one badge
 * item per member. Member items are taken from CachedUiState when the responses and badge states
 * match, and rebuilt and sorted by name otherwise. Once the instance exists, two checks compare
 * the state with the offset clock and launch background jobs. The check for a waiting alarm in the
 * past calls reportAnomaly, which looks up scheduled alarms on the IO dispatcher and logs a
 * non-fatal exception.
 */
package alarmlist

import alarm.Alarm
import alarm.Alarm.AlarmState
import alarm.AlarmContributorResponse
import alarm.AlarmDayFilter
import alarm.AlarmPresets
import alarm.RepeatRule
import alarmlist.AlarmListItemViewModel.UiState
import alarmscheduler.coroutines.AlarmScheduler
import app.bralatra.infrastructure.WTApplication
import badges.BadgeSize
import badges.AlarmButtonItem
import badges.NameBadgeViewModel
import badges.Response
import uistate.CachedUiState
import app.bralatra.coroutines.launchGlobalBackgroundJob
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.bralatra.engine.ScheduleCalculator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import db.PerformanceTracer
import profile.Profile
import profile.ProfileRepository
import alarm.AlarmEntry
import app.bralatra.badge.ResponseState
import firebase.AnalyticsLogger.Analytics
import firebase.Authentication
import app.bralatra.viewmodel.EditAlarmViewModel
import app.bralatra.viewmodel.WTViewModelBase
import java.lang.ref.WeakReference
import java.util.Date

object AlarmListItemBuilder {

    /**
     * Reports an unexpected alarm state as a non-fatal exception, together with the scheduled alarms
     * and the protection state of the alarm.
     */
    private suspend fun reportAnomaly(anomaly: String, summary2: String?, viewModel: AlarmListItemViewModel, protectionCheckResult: AlarmScheduler.ProtectionCheckResult) {
        // The trace is stopped in finally, so the timing is recorded even when the lookup or the
        // logging throws.
        val trace = PerformanceTracer.start("ALIVM.anomalyDetected")
        try {
            // The lookup runs on Dispatchers.IO with the application's exception handler, and its
            // result is used only for its size and joined text in the message.
            val sched = withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) {
                AlarmAnomalyLookup(viewModel).run()
            }
            val fullHypoExplanation = "Main alarmitem anomaly: $anomaly. ${summary2 ?: ""} " +
                    "isactive: ${viewModel.state.get()?.isactive}, " +
                    "occ: ${viewModel.occurrenceAndIsNext}, " +
                    "hypoOcc: ${viewModel.occurrence}, "+
                    "hypoDay: ${viewModel.formattedTime}, "+
                    "sortkey: ${viewModel.sortKey}, " +
                    "alarm: ${viewModel.alarm}, "+
                    "schalarms (${sched.size}): ${sched.joinToString()}, "+
                    "isprotected: ${protectionCheckResult.isProtected(viewModel.alarm.alarmid)}"
            // The exception is built but never thrown, so Analytics.logException records it as a
            // non-fatal report with the stack trace of this point.
            val exception = Exception(fullHypoExplanation)
            Analytics.logException(exception, null, false)
        } catch (e: Throwable) {
            // A failure while gathering diagnostics is reported here rather than propagated, so
            // the background job that called this does not fail because of it.
            WTApplication.reportException(e, "ALIVM.anomalyDetected", false)
        } finally {
            trace.stop()
        }
    }

    /**
     * Builds the list item view model of the given alarm.
     */
    suspend fun build(
        tabVm: WTViewModelBase,
        alarm: Alarm,
        protectionCheckResult: AlarmScheduler.ProtectionCheckResult,
    ): AlarmListItemViewModel {
        val trace = PerformanceTracer.start("ALIVM.build")
        try {
            // Child view models get only this weak reference to tabVm, while the item view model
            // itself receives the strong one.
            val tabVmRef = WeakReference(tabVm)
            val alarmTitle: String = alarm.title
                ?.takeUnless { it.isBlank() }
                ?.takeUnless { it.isBlank() }
                ?: NavigationHelper.untitledLabel.value

            val ownIt = alarm.own()
            val editableIt = alarm.canModify()
            val privateIt = alarm.`private`()
            val contribIt = alarm.hasContributors()
            // readableIt holds only for an own, private alarm with no contributors.
            val readableIt = ownIt && privateIt && !contribIt
            val createableIt = alarm.canJoinAnybody()
            val notsyncedIt = alarm.notsynced()
            // needuploadIt covers the other own case: the alarm is shared or has contributors, and
            // it is not yet synced.
            val needuploadIt = ownIt && (!privateIt || contribIt) && notsyncedIt
            val engagedIt = alarm.turnedOn()

            // The state depends on the next (or last) occurrence
            val nextOccurrencePair = ScheduleCalculator.findNextOccurrence(alarm)
            // When hasOccurrenceTrue is false, the occurrence falls back to alarm.time.
            val (nextOccurrence, hasOccurrenceTrue) = nextOccurrencePair
            val alarmState = alarm.calculateState(nextOccurrence, protectionCheckResult)
            val isActiveOrInProgress = alarmState == AlarmState.HAPPENING
            val wasGoneState = alarmState == AlarmState.DELETABLE
            // Only alarms the user does not own can count as collected, so canCollect also
            // requires this.
            val wasCollected = !ownIt && alarmState.isPast
            val canCollect = wasCollected && editableIt
            val canHide = alarm.localhiddenarchived == true
            val occurrence =
                if (hasOccurrenceTrue) nextOccurrence
                else alarm.time
            // Example: with rescue on, rescueSec 90 and occurrence 1_000_000, rescue is 1_090_000.
            // A null rescueSec yields the occurrence itself.
            val rescue: Long? = alarm.localMyPreset().let { mp ->
                if (mp.isOn(AlarmPresets.Feature.RESCUE)) {
                    (mp.rescueSec ?: 0) * 1000L + occurrence
                } else null
            }

            // Only daily repeats carry a day filter, and one-off alarms get null.
            val dayFilter = when (RepeatRule.iRepeat(alarm).type()) {
                RepeatRule.RepeatType.DAILY -> AlarmDayFilter.dayFilter(alarm)
                RepeatRule.RepeatType.ONCE -> null
            }

            // Swipe action offered for the primary (true) or the secondary (false) direction
            fun swipeAction(primary: Boolean): UiState.SwipeType = when {
                // The first matching case wins. In the secondary direction, a collectable alarm
                // that is also engaged logs an error and still offers TURNOFF. In the primary
                // direction, an own alarm that is neither hidden nor collected offers DELETE.
                !primary && canCollect && engagedIt -> {
                    Analytics.logError(Exception("Nem lehet akt\u00edv \u00e9s arch\u00edv egyszerre."), false)
                    UiState.SwipeType.TURNOFF
                }
                !primary && canCollect -> UiState.SwipeType.TURNON
                canHide -> UiState.SwipeType.UNHIDE
                wasCollected -> UiState.SwipeType.HIDE
                primary && ownIt -> UiState.SwipeType.DELETE
                engagedIt -> UiState.SwipeType.TURNOFF
                else -> UiState.SwipeType.TURNON
            }
            val primarySwipe = swipeAction(true)
            val secondarySwipe = swipeAction(false)

            // Every member gets a response entry, a pending stub when none is known yet
            val contributorResponses = AlarmContributorResponse.extractFrom(alarm)
            // The order follows memberpuids. Example: members [a, b] with a response only for b
            // give b's response plus a pending stub for a, with Date(0) and version 0. If several
            // responses share a duid, the first one is used.
            val members = alarm.memberpuids.map { devicePuid ->
                contributorResponses.firstOrNull { it.duid == devicePuid }
                    ?: AlarmContributorResponse(devicePuid, ProfileRepository.getProfileName(devicePuid), Date(0L), AlarmEntry.PENDING, 0)
            }

            // Only sorted hash codes are compared, so two lists whose elements have equal hash
            // codes count as equal.
            fun hashKey(l: List<Any>): String = l.map { it.hashCode() }.sorted().joinToString()

            // The state shown on a member's badge
            fun badgeState(member: AlarmContributorResponse): ResponseState {
                // A version of 0, as in pending stubs, is never obsolete. Example: member version
                // 3 against alarm version 5 is obsolete, unless the uploading case applies first.
                val isObsolete = member.version > 0 && member.version < alarm.version
                // While the alarm needs an upload, every member except the device's own user shows
                // as uploading.
                val isUploading = needuploadIt && member.duid != Authentication.getDeviceUser()
                return when {
                    isUploading -> ResponseState.RESP_UPLOADING
                    isObsolete -> ResponseState.RESP_OBSOLETE
                    else -> member.entry.state
                }
            }

            // The cached member items are reused while the member responses and their badge
            // states are unchanged
            val cachedItems = CachedUiState.load(alarm.alarmid, UiState()).responses
            // Hash codes are sorted before joining, so member order does not matter. A finished
            // upload or a new alarm version changes a badge state, so the items are rebuilt.
            val memberItems = if (hashKey(cachedItems.map { it.response to it.button.state }) == hashKey(members.map { it to badgeState(it) })) {
                cachedItems
            } else {
                // A member without a stored profile gets one built from its duid and name. Sorting
                // by badge name makes the display order independent of memberpuids.
                members.map { member ->
                    val size = BadgeSize.Small
                    val isOwner = member.duid == alarm.ownerduid
                    val profile = ProfileRepository.getProfile(member.duid)
                        ?: Profile(member.duid, member.name)
                    Response(
                        tabVmRef,
                        member.duid,
                        member,
                        size,
                        NameBadgeViewModel(tabVmRef, profile, isOwner, size),
                        AlarmButtonItem(
                            tabVmRef,
                            member.duid,
                            badgeState(member),
                            size,
                        ),
                    )
                }.sortedBy { it.nameBadge.name }
            }

            // timeTransitionName uses the same key that EditAlarmViewModel.keyFor gives for this
            // alarm id.
            val uiState = UiState(
                occurrence,
                rescue,
                dayFilter,
                memberItems,
                alarmTitle,
                readableIt,
                engagedIt,
                notsyncedIt,
                createableIt,
                timeTransitionName = EditAlarmViewModel.keyFor(alarm.alarmid),
                secondarySwipe,
                primarySwipe,
                isDeletable = wasGoneState,
            )
            // The instance is created before the checks below, so reportAnomaly can read its state
            // and fields.
            val instance = AlarmListItemViewModel(
                tabVm,
                alarm,
                nextOccurrencePair,
                isActiveOrInProgress,
                uiState,
            )
            // The current time here includes TimeConstants.timeOffset, the same shifted clock the
            // two checks use.
            fun timingSummary(): String {
                return "(now:${System.currentTimeMillis() + TimeConstants.timeOffset} locallastconsumed:${alarm.locallastconsumed} knownNextorlastOccurrence:$nextOccurrence)"
            }
            // A waiting alarm should not be in the past, a gone one should not be in the future
            if (alarmState == AlarmState.WAITING && nextOccurrence < System.currentTimeMillis() + TimeConstants.timeOffset) {
                // Both checks run in background jobs, so returning the instance is never delayed
                // by the report.
                launchGlobalBackgroundJob("waitButPast", 60) {
                    reportAnomaly("waitButPast", timingSummary(), instance, protectionCheckResult)
                }
            }
            // A gone alarm with a future occurrence is only logged as a message, without the
            // scheduled-alarm lookup.
            if (alarmState == AlarmState.GONE && nextOccurrence > System.currentTimeMillis() + TimeConstants.timeOffset) {
                launchGlobalBackgroundJob("goneButFuture", 60) {
                    Analytics.log("GoneButFuture: ${timingSummary()}")
                }
            }
            // The instance is returned whether or not an anomaly was detected, and the build trace
            // stops in finally.
            return instance
        } finally {
            trace.stop()
        }
    }

}
