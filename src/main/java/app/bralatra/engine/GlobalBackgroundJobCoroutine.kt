package app.bralatra.engine

import kotlinx.coroutines.coroutineScope

class GlobalBackgroundJobCoroutine(private val name: String, private val delaySeconds: Int, private val onTimeout: (suspend () -> Unit)?, private val settingsIds: List<String>) {
    suspend fun run() {
        // Hands the named job to a child scope; timeout and logging happen inside it.
        coroutineScope {
            NamedBackgroundJobCoroutine(name, delaySeconds, onTimeout, settingsIds).run()
        }
    }
}
