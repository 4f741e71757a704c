package services.process

import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.services.foreground.RingingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * RingSVC — consume step.
 * Ensures the operation is on the Main thread.
 */
class ConsumeMainThreadJob(
    private val service: RingingService,
    private val message: String
) {
    class ConsumeUiTask(
        private val service: RingingService,
        private val message: String
    ) {
        suspend fun run() {
            service.consumeInternal(message)
        }
    }

    suspend fun run() {
        // make sure that this method runs in the main thread/viewmodel
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            service.consumeInternal(message)
        } else {
            // Otherwise run on Main with the app's error handler, suspending until consumeInternal
            // returns.
            withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
                ConsumeUiTask(service, message).run()
            }
        }
    }
}
