package app.bralatra.infrastructure.services.foreground

import he.q_2
import util.CoroutineUtils

class StepNextFromQueueJob(
    private val jobName: String,
    private val timeout: Int,
    private val onStep: (Function0<Unit>) -> Unit,
    private val result: q_2,
    private val service: RingingService,
    private val duration: Long
) {

    /**
     * Passes every constructor value, in the same order, to StepNextFromQueueWork through
     * CoroutineUtils.runSuspend.
     */
    suspend fun run() {
        CoroutineUtils.runSuspend(
            StepNextFromQueueWork(jobName, timeout, onStep, result, service, duration)
        )
    }
}
