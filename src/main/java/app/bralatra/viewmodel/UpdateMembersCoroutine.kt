/*
 * Loads member profiles in the calling coroutine, then on uiTask rebuilds the view model's sorted
 * member list and its member count.
 */
package app.bralatra.viewmodel

import alarmlist.MemberLeaveItem
import alarmlist.PartnerMembersHeaderItem
import firebase.Authentication
import app.bralatra.coroutines.uiTask
import profile.Profile
import profile.ProfileRepository

internal object UpdateMembersCoroutine {

    internal suspend fun execute(group: Profile?, viewModel: PartnerViewModel) {
        if (group == null) return
        // A non-group profile is shown as a pair: the device user and the partner puid.
        val memberUIDs = if (group.group) {
            group.members ?: listOf()
        } else listOf(Authentication.getDeviceUser(), viewModel.puid)
        val result = memberUIDs.map {
            // Missing profiles become empty placeholders, so every id still gets a row and counts
            // toward the total.
            ProfileRepository.getProfile(it) ?: Profile.createEmpty(it)
        }

        uiTask {
            val list = mutableListOf<MemberLeaveItem>()
            result.forEach { list += MemberLeaveItem(viewModel, viewModel.puid, it) }
            val items = list.sortedWith(MemberComparator()).toMutableList<NestedViewModel<WTViewModelBase>>().apply {
                // The header is added after sorting so it stays at index 0.
                if (group.group) add(0, PartnerMembersHeaderItem(viewModel))
            }
            // Swap in the new items, then dispose the ones they replaced
            val memberItems = viewModel.itemList
            // A copy is taken before clear so the replaced items can still be detached.
            val oldItems = memberItems.toList()
            memberItems.clear()
            memberItems.addAll(items)
            oldItems.forEach { it.onDetached() }
            viewModel.membershipText.set((result.size).toString())
        }
    }

    private class MemberComparator : Comparator<MemberLeaveItem> {
        override fun compare(a: MemberLeaveItem, b: MemberLeaveItem): Int {
            return compareValues(a.profileViewModel.key, b.profileViewModel.key)
        }
    }
}
