package app.bralatra.datetime

internal suspend fun globalBackgroundJob(jobId: String, delaySeconds: Int, block: suspend () -> Unit, onTimeout: (suspend () -> Unit)? = null) {
    // With onTimeout left null, a timeout is reported as an error.
    runJob { globalBackgroundJobBody(jobId, delaySeconds, block, onTimeout) }
}
