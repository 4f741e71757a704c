/*
 * Refreshes the view model's UI state, run on Main by emailBackupUpdateCoroutine.
 */
package app.bralatra.backup

internal suspend fun uiTaskRefreshCoroutine(viewModel: EmailBackupViewModel) {
    viewModel.updateUiState()
}
