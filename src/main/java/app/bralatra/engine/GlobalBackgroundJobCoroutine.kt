package app.bralatra.engine

import coroutines.runBackground

class GlobalBackgroundJobCoroutine(private val name: String, private val delaySeconds: Int, private val onTimeout: (suspend () -> Unit)?, private val settingsIds: List<*>) {
    suspend fun run() {
        // Hands the named job to runBackground; timeout and logging happen inside it.
        runBackground {
            NamedBackgroundJobCoroutine(name, delaySeconds, onTimeout, settingsIds).run()
        }
    }
}
