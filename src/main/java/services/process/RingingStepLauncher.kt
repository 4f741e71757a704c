/*
 * Shows the ringing service's init-error message inside a timed, error-reporting job: the launcher
 * opens a coroutine scope, the delayed job bounds the work to delaySeconds, and the display builds
 * and shows the text.
 */
package services.process

import tags.AlertTags
import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.services.foreground.RingingService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

/** Ringing service queue step: shows the init-error message in a timed job. */
class RingingStepLauncher(
    private val jobKey: String,
    private val delaySeconds: Int,
    private val ringingService: RingingService,
    private val stepState: Ref.ObjectRef<String>
) {
    suspend fun run() {
        coroutineScope {
            RingingStepDelayedJob(jobKey, delaySeconds, ringingService, stepState).run()
        }
    }

    private class RingingStepDelayedJob(
        private val jobKey: String,
        private val delaySeconds: Int,
        private val ringingService: RingingService,
        private val stepState: Ref.ObjectRef<String>
    ) {
        suspend fun run() {
            val jobName = "job-$jobKey"
            try {
                // A timeout or any other failure is reported under job- plus jobKey and not
                // rethrown to the caller.
                withTimeout(delaySeconds * 1000L) {
                    RingingStepErrorDisplay(ringingService, stepState).run()
                }
            } catch (e: Throwable) {
                WTApplication.reportError(e, jobName, false)
            }
        }
    }

    private class RingingStepErrorDisplay(
        private val service: RingingService,
        private val stepState: Ref.ObjectRef<String>
    ) {
        fun run() {
            // stepState is a shared reference, so the text uses whatever value it holds when the
            // job runs, tagged with initerr.
            val initErrorText = AlertTags.tag(stepState.element, "initerr")
            service.showMessage(initErrorText)
        }
    }
}
