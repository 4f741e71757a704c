/*
 * Clears the typed email text, run on Main by emailBackupUpdateCoroutine.
 */
package app.bralatra.backup

internal suspend fun uiTaskMainCoroutine(viewModel: EmailBackupViewModel) {
    viewModel.clearEmailText()
}
