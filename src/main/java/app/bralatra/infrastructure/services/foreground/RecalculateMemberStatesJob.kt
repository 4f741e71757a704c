/*
 * Walks the service's snapshot of member states, optionally limited to the given alarm ids, and
 * reloads each state's alarm and history from the repositories. When the responses or the history
 * differ from the last values seen, it rebuilds the member names and updates the notification.
 * Each state is then checked for a dismiss reason, which is consumed as a dismiss, and for a
 * rescue that is already due, which is consumed as a continue. An empty snapshot only hands
 * control to checkQueue.
 */
package app.bralatra.infrastructure.services.foreground

import androidx.activity.AppUtils
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.TimeConstants
import tags.AlertTags as HandleChangesCoroutine
import firebase.AnalyticsLogger
import alarm.AlarmRepository
import alarmhistory.coroutines.AlarmHistoryRepository
import activity.MemberNames

internal class RecalculateMemberStatesJob(
    private val tag: String,
    private val service: RescuePreviewService,
    private val subsetOfIds: List<String>?,
) {
    suspend fun run() {
        val callTag = HandleChangesCoroutine.subTag(tag, "recalc")
        val states = RescuePreviewService.snapshot()
        AnalyticsLogger.logToCrashlytics("RescPrevSVC.recalculateMemberStates ($callTag) started... ${states.size}")

        // With no states at all, the queue is checked and the run ends before any filtering.
        if (states.isEmpty()) {
            service.checkQueue(callTag, false)
            return
        }

        val relevant = states.filter {
            // A null or empty subsetOfIds lets every state through.
            subsetOfIds.isNullOrEmpty() || AppUtils.containedIn(it.alarmid, subsetOfIds)
        }.toList()

        for (state in relevant) {

            val shortAid = AppUtils.prefix3(state.alarmid)

            val foreachTag = HandleChangesCoroutine.subTag(callTag, shortAid)
            var detail = "RescPrevSVC.recalculateForeach ($foreachTag) $shortAid:${state.previewSchalarmid}"


            // A failure for one member is reported and the loop moves on to the next one
            try {
                state.history = AlarmHistoryRepository.getEntry(state.alarmid, state.alarmOccurrence)
                val currAlarm = AlarmRepository().get(state.alarmid)
                // On a null alarm the state keeps its earlier alarm; if that one is also null, the
                // !! below throws and only this member is skipped.
                if (currAlarm == null) {
                    AnalyticsLogger.logError(Exception("NULL currentAlarm"), null, false)
                } else {
                    state.alarm = currAlarm
                }

                val responses = state.alarm!!.responses
                val histOfHist = state.history?.history

                // Holding on to the previous values means the names and the notification are
                // rebuilt only on a real change. The stored values are updated before the names
                // are rebuilt.
                val changedResp = responses != state.prevResponses
                val changedHist = histOfHist != state.prevHistoryOfHistory
                if (changedResp) AnalyticsLogger.logToCrashlytics("Responses changed ($shortAid): ${state.prevResponses} -> $responses")
                if (changedHist) AnalyticsLogger.logToCrashlytics("History changed ($shortAid): ${state.prevHistoryOfHistory} -> $histOfHist")
                if (changedResp || changedHist) {
                    state.prevResponses = responses
                    state.prevHistoryOfHistory = histOfHist
                    state.memberNames = MemberNames.collect(state.alarm!!, state.history)
                    service.updateNotification()
                }

                val event = RescuePreviewService.dismissReason(foreachTag, state.alarm, state.memberNames)

                if (event != null) {
                    val cutoffEvent = System.currentTimeMillis() + TimeConstants.timeOffset

                    service.consume(
                        foreachTag,
                        state,
                        event,
                        cutoffEvent,
                        isDismiss = true
                    )
                    AnalyticsLogger.logToCrashlytics("ended ${event.name} $callTag")
                }


                // if one of the rescue-wake are ahead in time than now ... we just skip it
                if (state.rescueOccurrence < System.currentTimeMillis() + TimeConstants.timeOffset) {
                    val cutoffRescue = System.currentTimeMillis() + TimeConstants.timeOffset
                    service.consumeContinue(foreachTag, state, cutoffRescue)
                    AnalyticsLogger.logToCrashlytics("RESCUE_TRIGGERED ($foreachTag) $shortAid")
                }
            } catch (e: Throwable) {
                // The detail string carries the member's tag and ids into the report.
                WTApplication.reportError(e, detail, false)
            }

        }

    }
}
