package app.bralatra.viewmodel

import androidx.activity.n
import app.bralatra.engine.DialogHelper
import app.bralatra.lite.R

internal object AddMembersMessageCoroutine {

    internal suspend fun execute(members: List<String>, viewModel: PartnerViewModel) {
        // The toast shows only when adding succeeds, and counts every requested member.
        if (GroupCreator.addContactsToGroup(viewModel.puid, members)) {
            DialogHelper.showToast(R.string.membership_members_added.n(members.size), shorterToast = true)
        }
    }
}
