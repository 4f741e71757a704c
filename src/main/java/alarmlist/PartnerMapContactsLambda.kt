/*
 * Rebuilds the partner list items from the given memberships, then asks for notification and
 * exact-alarm permissions under the "mapMmbs" tag only when that list is non-null and non-empty.
 */
package alarmlist

import tags.AlertTags

import membership.Membership
import app.bralatra.engine.PermissionHelper

class PartnerMapContactsLambda(
    private val viewModel: PartnerListViewModel,
    private val partners: List<Membership>?
) {
    suspend fun run() {
        PartnerListViewModel.mapContactViewmodels(viewModel, partners)
        if (!partners.isNullOrEmpty()) {
            PermissionHelper.askNotificationAndExactAlarmPermissionsOncePerMinuteIfNeeded(AlertTags("mapMmbs"))
        }
    }
}
