/*
 * Lowers the isRemovingEmail flag that RemoveEmailFromDeviceMutex raises when it starts.
 */
package app.bralatra.backup

class RemoveEmailFromDeviceDone : suspend () -> Unit {
    override suspend fun invoke() {
        EmailAuthenticator.isRemovingEmail.postValue(false)
    }
}
