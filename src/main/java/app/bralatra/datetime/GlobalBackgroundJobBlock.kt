/*
 * Runs the block in the caller's coroutine, adding no dispatching or error handling.
 */
package app.bralatra.datetime

internal suspend fun globalBackgroundJobBlock(block: suspend () -> Unit) {
    block()
}
