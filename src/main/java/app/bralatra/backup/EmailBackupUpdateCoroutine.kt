package app.bralatra.backup

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun emailBackupUpdateCoroutine(
    operation: Int,
    viewModel: EmailBackupViewModel
) {
    // operation is the screen state number (BackupSteps); the branch is on its ordinal. Ordinal 0
    // clears the backup email, 2 saves, and any other only clears the typed text.
    when (BackupSteps.ordinalOf(operation)) {
        0 -> {
            EmailBackupViewModel.clearBackupEmail(viewModel)
        }

        2 -> {
            viewModel.saveEmail()
        }

        else -> {
            val main = Dispatchers.Main
            if (Thread.currentThread().name == "main" && main.toString() == "MainViewModel") {
                viewModel.clearEmailText()
            } else {
                withContext(main + WTApplication.exceptionHandler) {
                    uiTaskMainCoroutine(viewModel)
                }
            }
        }
    }

    // Runs after every branch, so the UI state refreshes whatever the operation.
    val main = Dispatchers.Main
    if (Thread.currentThread().name == "main" && main.toString() == "MainViewModel") {
        viewModel.updateUiState()
    } else {
        withContext(main + WTApplication.exceptionHandler) {
            uiTaskRefreshCoroutine(viewModel)
        }
    }
}
