/*
 * Merges an alarm's member list, its responses and the alarm history into one ordered list of
 * MemberState values, then offers filtered views of that list. collect builds each state from a
 * profile lookup, a display name, the matching response entry and the member's history events. The
 * derived properties filter again on every access, and pendingMembers feeds both puids and
 * activeMembers.
 */
package activity

import alarm.Alarm
import alarm.AlarmContributorResponse
import alarm.AlarmEntry
import alarmhistory.coroutines.HistoryEvent
import alarmhistory.coroutines.AlarmHistory
import app.bralatra.navigation.NavigationHelper
import profile.Profile
import profile.ProfileRepository
import db.PerformanceTracer

data class MemberNames(
    val memberStates: List<MemberState>
) {
    val puids: List<String> get() = pendingMembers.map { it.puid }

    /**
     * A member is pending if its response is pending or if any history event has kind 1.
     */
    val pendingMembers: List<MemberState>
        get() = memberStates.filter { ms ->
            ms.response.pending || ms.history.any { it.second.kind == 1 }
        }

    /**
     * This is a subset of pendingMembers, keeping only those with a start event.
     */
    val activeMembers: List<MemberState>
        get() = pendingMembers.filter { ms ->
            ms.history.any { it.second.isStartEvent() }
        }

    /** Every member, in collect order. */
    val all: List<MemberState> get() = memberStates

    /** The members whose response makes them ring for the alarm (alarmers). */
    fun contributors(): List<MemberState> = memberStates.filter { it.response.isAlarmer }

    /** The rescue service's names: every member, the active members and the pending puids. */
    val members: List<MemberState> get() = memberStates
    val copiedByMeMembers: List<MemberState> get() = activeMembers
    val copiedMeToMemberRequests: List<String> get() = puids

    data class MemberState(
        val puid: String,
        val name: String,
        val response: AlarmEntry,
        val history: List<Pair<Long, HistoryEvent>>,
        val lastAlarmHistory: HistoryEvent?
    ) {
        /**
         * Defaults to a Profile built from puid and name, and collect replaces it when the
         * repository returns one.
         */
        var profile: Profile = Profile(puid, name)

        /** Position in the collected member list (history, alarm members, responses). */
        var order: Int = 0
    }

    companion object {
        suspend fun collect(
            alarm: Alarm?,
            alarmHistory: AlarmHistory?
        ): MemberNames {
            val trace = PerformanceTracer.startTrace("MemberNames.collect")
            try {
                val memberpuids = alarm?.memberpuids ?: emptyList()
                val responsePuids = alarm?.responses?.keys ?: emptySet()
                val memberHistory = alarmHistory?.toContributorHistory()

                // combine puids from history, alarm.memberpuids & responses
                val puids = (memberHistory?.map { it.puid } ?: emptyList()).plus(memberpuids).plus(responsePuids).toSet()
                val alarmResponses = alarm?.let { AlarmContributorResponse.extractFrom(it) }

                val memberStates = puids.mapIndexed { order, puid ->
                    val contributor = memberHistory?.firstOrNull { chh -> chh.puid == puid }
                    val profile = ProfileRepository.getProfile(puid)

                    // A profile name is chosen before the history name even when it is blank, and
                    // a blank or missing result falls back to the unknown label.
                    val name = (profile?.name ?: contributor?.name)?.takeIf { it.isNotBlank() }
                        ?: NavigationHelper.unknownLabel.value

                    // Responses are matched by duid, and a member with no match gets
                    // AlarmEntry.UNKNOWN.
                    val rsp = alarmResponses?.firstOrNull { it.duid == puid }?.entry ?: AlarmEntry.UNKNOWN
                    val memberHistory: List<Pair<Long, HistoryEvent>> = contributor?.history ?: emptyList()
                    // Takes the kind-1 event with the largest timestamp, or null if there is none.
                    val lastReceived = memberHistory.filter { it.second.kind == 1 }.maxByOrNull { it.first }?.second

                    MemberState(puid, name, rsp, memberHistory, lastReceived).also { ms ->
                        ms.order = order
                        profile?.let { ms.profile = it }
                    }
                }
                // string form of the members, not used further
                memberStates.joinToString()
                return MemberNames(memberStates)
            }
            finally {
                // Stopping in finally ends the trace even when a lookup throws.
                trace.stop()
            }
        }
    }
}
