/*
 * Clears the shared isBackingUp flag by posting false to it.
 */
package app.bralatra.backup

internal suspend fun backupLoadingResetCoroutine() {
   EmailAuthenticator.isBackingUp.postValue(false)
}
