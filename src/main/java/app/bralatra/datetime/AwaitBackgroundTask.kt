package app.bralatra.datetime

import app.bralatra.infrastructure.WTApplication

internal suspend fun <T> awaitBackgroundTask(taskName: String, task: Task<T>, block: suspend () -> T): T? {
    val name = "awaitBG: $taskName"
    try { return TaskAwaiter.await(task, taskName, 0, block, false, false) } catch (e: Throwable) {
        WTApplication.errors.report(e, name, false)
    }
    // Null is returned only after a failure was reported under "awaitBG: " name.
    return null
}
