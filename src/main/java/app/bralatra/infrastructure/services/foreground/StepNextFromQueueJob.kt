package app.bralatra.infrastructure.services.foreground

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

class StepNextFromQueueJob(
    private val jobName: String,
    private val timeout: Int,
    private val onStep: (suspend () -> Unit)?,
    private val result: Ref.ObjectRef<String>,
    private val service: RingingService,
    private val duration: Long
) {

    /**
     * Passes every constructor value, in the same order, to stepNextFromQueueWork in its own
     * coroutine scope.
     */
    suspend fun run() {
        coroutineScope {
            service.stepNextFromQueueWork(jobName, timeout, onStep, result, service, duration)
        }
    }
}
