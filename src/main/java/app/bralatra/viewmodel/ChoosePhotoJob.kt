/*
 * Runs the partner view model's photo choice as one suspendable step. Any throwable it raises is
 * caught and passed to the application's error reporter under a job name built from the photo key.
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.coroutineScope

class ChoosePhotoJob(
    private val photoKey: String,
    private val viewModel: PartnerViewModel,
) {

    /**
     * Háttérfeladatként elindítja a fotóválasztást, a hibát jelenti.
     */
    suspend fun run() {
        coroutineScope {
            val jobName = "job-$photoKey"
            try {
                viewModel.choosePhoto()
            } catch (e: Throwable) {
                WTApplication.reportError(e, jobName, false)
            }
        }
    }
}
