package app.bralatra.datetime

internal suspend fun mainBackgroundJob(name: String, block: suspend () -> Unit) {
    // The body reports every throwable, so no failure escapes this job.
    runJob { mainBackgroundJobBody(name, block) }
}
