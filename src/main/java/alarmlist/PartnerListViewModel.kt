/*
 * Feeds the partner list screen from two sources: each membership emission launches
 * PartnerMapContactsJob, which ends in mapContactViewmodels rebuilding the item view models, and
 * each change to listableAlarms refreshes the alarm counts on the current items.
 * mapContactViewmodels sorts memberships by lowercased profile name, publishes the new items on
 * the main dispatcher, detaches the previous items and then calls reloadAlarmCounts, so counts
 * land on the freshly published list.
 */
package alarmlist

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import membership.Membership
import membership.MembershipRepository
import app.bralatra.navigation.NavigationHelper
import profile.ProfileRepository
import db.PerformanceTracer
import app.bralatra.viewmodel.AlarmListViewModelBase

class PartnerListViewModel : AlarmListViewModelBase(
    "partnerlist",
    true,
    null
) {

    companion object {
        /**
         * A null list is treated as empty; an empty result still publishes a single item built
         * from a default Membership with true as its third argument.
         */
        suspend fun mapContactViewmodels(viewModel: PartnerListViewModel, memberships: List<Membership>?) {
            val trace = PerformanceTracer.start("MLVM.mapContactViewmodels")
            try {
                // Sort key example: profile names "bob", "Alice" and a blank one become "bob",
                // "alice" and the lowercased unknown label, ordered ascending; equal keys keep
                // their repository order because sortedWith is stable.
                val ordered = (memberships ?: listOf())
                    .map { membership ->
                        val name = ProfileRepository.getProfileName(membership.puid) ?: ""
                        val displayName = name.takeUnless { it.isBlank() } ?: NavigationHelper.unknownLabel.get()
                        displayName.lowercase() to membership
                    }
                    .sortedWith(compareBy<Pair<String, Membership>> { it.first }).map { it.second }

                // Update directly when already on the main thread, otherwise switch to the main dispatcher
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                    val items = ordered.map { membership ->
                        MembershipsListItemViewModel(viewModel, membership, false)
                    }.ifEmpty {
                        listOf(
                            MembershipsListItemViewModel(
                                viewModel,
                                Membership(),
                                true
                            )
                        )
                    }
                    // The old items are copied before replacement and detached only after the new
                    // list is set.
                    val previous = viewModel.partnerListLiveData.value?.toList()
                    viewModel.partnerListLiveData.value = items
                    previous?.forEach { it.onDetached() }
                    viewModel.reloadAlarmCounts()
                } else {
                    // The same publishing steps run here on the main dispatcher, with the
                    // application's exception handler added to the context.
                    withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                        val items = ordered.map { membership ->
                            MembershipsListItemViewModel(viewModel, membership, false)
                        }.ifEmpty {
                            listOf(
                                MembershipsListItemViewModel(
                                    viewModel,
                                    Membership(),
                                    true
                                )
                            )
                        }
                        val previous = viewModel.partnerListLiveData.value?.toList()
                        viewModel.partnerListLiveData.value = items
                        previous?.forEach { it.onDetached() }
                        viewModel.reloadAlarmCounts()
                    }
                }
            } finally {
                // Stopped in finally so the trace ends even when mapping or publishing throws.
                trace.stop()
            }
        }
    }

    /**
     * Navigation action ids returned by the four overrides below.
     */
    val settingsActionId: Int = R.id.action_membershipListFragment_to_settingsFragment
    val connectDialogActionId: Int = R.id.action_membershipListFragment_to_connectDialog
    val mainListActionId: Int = R.id.action_membershipListFragment_to_mainListFragment
    val historyListActionId: Int = R.id.action_membershipListFragment_to_historyListFragment

    override fun settingsNavId(): Int = settingsActionId

    override fun fabNavId(): Int = connectDialogActionId

    override fun alarmsNavId(): Int = mainListActionId

    override fun historyNavId(): Int = historyListActionId

    @JvmField
    val partnerListLiveData = MediatorLiveData<List<MembershipsListItemViewModel>>().apply {
        // Every emission launches its own coroutine in viewModelScope; PartnerMapContactsBody runs
        // the mapping inside a named Mutex block.
        addSource(MembershipRepository().membershipsLiveData()) { memberships ->
            viewModelScope.launch {
                PartnerMapContactsJob("mapContactViewmodels", this@PartnerListViewModel, memberships).run(this)
            }
        }
        // Alarm changes only refresh counts on the existing items, without rebuilding them.
        addSource(listableAlarms) { reloadAlarmCounts() }
    }

    /**
     * Example: alarms with memberguids [a, b] and [a] give a a count of 2 and b a count of 1; an
     * item whose membership.guid() is absent, or any item when listableAlarms has no value, gets
     * 0, an empty alarmCount string and hasAlarms false.
     */
    fun reloadAlarmCounts() {
        val trace = PerformanceTracer.start("MLVM.reloadAlarmCountOfContats")
        // Number of alarms each member guid takes part in
        val alarmCounts = listableAlarms.value
            ?.flatMap { it.memberguids ?: emptyList() }
            ?.let { guids ->
                guids.distinct().map { guid ->
                    Pair(
                        guid,
                        guids.count { it == guid }
                    )
                }
            }
        partnerListLiveData.value?.forEach { viewmodel ->
            val count = alarmCounts?.firstOrNull { it.first == viewmodel.membership.guid() }?.second ?: 0
            viewmodel.alarmCount.set(count.takeIf { it > 0 }?.toString() ?: "")
            viewmodel.hasAlarms.set(count > 0)
        }
        trace.stop()
    }
}
