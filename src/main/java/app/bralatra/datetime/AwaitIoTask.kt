/*
 * Awaits the task through TaskAwaiter and lets failures reach the caller, unlike
 * awaitBackgroundTask, which reports them and returns null.
 */
package app.bralatra.datetime

import com.google.android.gms.tasks.Task
import tasks.TaskAwaiter

internal suspend fun <T> awaitIoTask(
    task: Task<T>,
    taskName: String,
    priority: Int,
    block: suspend () -> T,
    isIoBound: Boolean,
    isSerial: Boolean
): T {
    return TaskAwaiter.await(task, taskName)
}
