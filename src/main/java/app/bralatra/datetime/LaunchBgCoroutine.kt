/*
 * Calls the block in the caller's coroutine and suspends until it returns.
 */
package app.bralatra.datetime

internal suspend fun launchBgCoroutine(block: suspend () -> Unit) {
    block()
}
