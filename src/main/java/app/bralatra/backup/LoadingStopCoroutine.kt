/*
 * Posts false to EmailAuthenticator.isChangingPassword, ending the busy state
 * restoreWithPinCoroutine sets.
 */
package app.bralatra.backup

internal suspend fun loadingStopCoroutine() {
    val holder = EmailAuthenticator.isChangingPassword
    holder.postValue(false)
}
