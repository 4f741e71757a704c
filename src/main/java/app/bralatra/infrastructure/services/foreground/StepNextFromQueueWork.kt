/*
 * Runs the ringing service's init step under a time limit and handles failures the same way the
 * consume job does. A timeout goes to onTimeout when one is given. Any other failure, or a failure
 * of onTimeout, is reported under "job-" plus parentTag.
 */
package app.bralatra.infrastructure.services.foreground

import app.bralatra.infrastructure.WTApplication
import tags.AlertTags
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun RingingService.stepNextFromQueueWork(
    parentTag: String, timeoutSeconds: Int,
    onTimeout: (suspend () -> Unit)?,
    stepState: Ref.ObjectRef<String>,
    service: RingingService,
    wakeLockDurationMs: Long,
) {
    val jobName = "job-$parentTag"
    try {
        withTimeout(timeoutSeconds * 1000L) {
            // The same stepState reference is passed on, so the step and its error handler share
            // the current step name.
            service.stepNextInitJob(
                stepState,
                service,
                wakeLockDurationMs,
            )
        }
    } catch (e: Throwable) {
        if (e is TimeoutCancellationException && onTimeout != null) {
            try {
                onTimeout()
            } catch (e: Throwable) {
                WTApplication.reportError(
                    e,
                    jobName,
                    false
                )
            }
        } else {
            WTApplication.reportError(e, jobName, false)
        }
    }
}
