@file:JvmName("TaskLauncher")

package tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import util.CoroutineUtils

/** Launches [block] as the global background job [name], limited to [timeoutSec] seconds. */
fun launchTask(name: String, timeoutSec: Int, block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineUtils.launchTimed(name, timeoutSec, block)

/** Launches the suspend function [fn] as the global background job [name]. */
fun launchTask(fn: suspend () -> Unit, name: String): Job = CoroutineUtils.launchNamed(fn, name)
