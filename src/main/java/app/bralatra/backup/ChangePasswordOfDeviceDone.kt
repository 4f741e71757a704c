package app.bralatra.backup

class ChangePasswordOfDeviceDone : suspend () -> Unit {
    /**
     * Flag cleanup happens inside the mutex body instead of here.
     */
    override suspend fun invoke() {
        // Nothing to clean up.
    }
}
