/*
 * Awaits the task through TaskAwaiter and reports any failure instead of throwing it.
 */
package app.bralatra.datetime

import app.bralatra.infrastructure.WTApplication
import com.google.android.gms.tasks.Task
import tasks.TaskAwaiter

internal suspend fun <T> awaitBackgroundTask(taskName: String, task: Task<T>, block: suspend () -> T): T? {
    val name = "awaitBG: $taskName"
    try { return TaskAwaiter.await(task, taskName) } catch (e: Throwable) {
        WTApplication.errors.report(e, name, false)
    }
    // Reached only after a reported failure, so null means the await threw.
    return null
}
