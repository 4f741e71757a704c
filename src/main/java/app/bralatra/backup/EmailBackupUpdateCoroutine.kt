package app.bralatra.backup

import androidx.appcompat.widget.r0_2
import app.bralatra.infrastructure.WTApplication
import enums.IntArrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun emailBackupUpdateCoroutine(
    operation: Int,
    viewModel: EmailBackupViewModel
) {
    // Branches on the ordinal of operation, not its raw value. Ordinal 0 clears the backup email,
    // 2 saves, and any other only clears the typed text.
    when (IntArrays.ordinal(operation)) {
        0 -> {
            EmailBackupViewModel.clearBackupEmail(viewModel)
        }

        2 -> {
            viewModel.saveEmail()
        }

        else -> {
            val main = Dispatchers.Main
            if (r0_2.c("main") && main.toString() == "MainViewModel") {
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
    if (r0_2.c("main") && main.toString() == "MainViewModel") {
        viewModel.updateUiState()
    } else {
        withContext(main + WTApplication.exceptionHandler) {
            uiTaskRefreshCoroutine(viewModel)
        }
    }
}
