/*
 * Runs PartnerMapContactsLambda inside the app's Mutex.mutex block keyed by
 * "MLVMmapContactViewmodels"; any Throwable from it is caught and handed to the application's
 * error report under the label prefixed with "job-".
 */
package alarmlist

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.CoroutineScope
import membership.Membership
import app.bralatra.engine.Mutex

class PartnerMapContactsBody(
    private val label: String,
    private val viewModel: PartnerListViewModel,
    private val partners: List<Membership>
) {
    suspend fun run(scope: CoroutineScope) {
        val jobLabel = "job-$label"
        try {
            Mutex.mutex("MLVMmapContactViewmodels") {
                PartnerMapContactsLambda(viewModel, partners).run()
            }
        } catch (failure: Throwable) {
            WTApplication.reportError(failure, jobLabel, false)
        }
    }
}
