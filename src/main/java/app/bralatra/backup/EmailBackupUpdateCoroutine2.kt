package app.bralatra.backup

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmailBackupUpdateCoroutine2(val viewModel: EmailBackupViewModel) {
    suspend operator fun invoke() {
        // The pin is verified before the UI state is updated on either path.
        viewModel.verifyPin()
        val mainDispatcher = Dispatchers.Main
        // Updates in place when both checks pass, otherwise switches to the main dispatcher first.
        if (Thread.currentThread().name == "main" && mainDispatcher.toString() == "MainViewModel") {
            viewModel.updateUiState()
        } else {
            // The application's task context is added alongside the main dispatcher.
            withContext(mainDispatcher + WTApplication.taskContext) {
                viewModel.updateUiState()
            }
        }
    }
}
