/*
 * Builds a PartnerMapContactsBody from the job name, view model and memberships, then runs it in a
 * new coroutineScope, which returns only once the body and its children finish.
 */
package alarmlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import membership.Membership

class PartnerMapContactsJob(
    private val jobName: String,
    private val viewModel: PartnerListViewModel,
    private val partners: List<Membership>
) {
    suspend fun run(scope: CoroutineScope) {
        val body = PartnerMapContactsBody(
            jobName,
            viewModel = viewModel,
            partners = partners
        )
        coroutineScope { body.run(this) }
    }
}
