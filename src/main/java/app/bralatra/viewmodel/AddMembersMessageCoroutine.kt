/*
 * Adds contacts to the view model's group and, only on success, shows a short toast.
 */
package app.bralatra.viewmodel

import androidx.activity.resString
import app.bralatra.engine.DialogHelper
import app.bralatra.lite.R

internal object AddMembersMessageCoroutine {

    internal suspend fun execute(members: List<String>, viewModel: PartnerViewModel) {
        if (GroupCreator.addContactsToGroup(viewModel.puid, members)) {
            // members.size is passed as the format argument of the message.
            DialogHelper.showToast(resString(R.string.membership_members_added, members.size), textLong = false)
        }
    }
}
