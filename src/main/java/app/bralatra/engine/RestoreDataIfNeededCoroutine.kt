/*
 * Resumes restoring the signed-in user's own profile and device-user data, driven by a saved state
 * whose flags record which steps are done. Each step runs only if its flag is unset. The state is
 * then written back, or cleared once it reports everything done, so later calls redo only the
 * unfinished steps.
 */
package app.bralatra.engine

import firebase.AnalyticsLogger.Analytics
import firebase.Authentication
import app.bralatra.deviceuser.DeviceUserRepository
import profile.ProfileRepositoryOwn
import app.bralatra.infrastructure.WTApplication

internal suspend fun restoreDataIfNeeded() {
    if (!Authentication.isSignedIn) return
    // With no saved state there is nothing to resume.
    val state = PreferenceHelper.getDataRestoringState() ?: return

    Analytics.logEventWithValue("wta_ds_restoreData", null)

    state.apply {
        // A failure is reported and leaves the flags as they are for the next run.
        try {
            val restored = if (isOwnProfileRestored) true else {
                val restoredProfile = ProfileRepositoryOwn.restoreOwnProfileFromNetwork()
                if (restoredProfile == null) {
                    Analytics.logException(Exception("Profile can't restore."), null, false)
                }
                // A null profile leaves the flag false, so the profile restore runs again next
                // time.
                restoredProfile != null
            }
            isOwnProfileRestored = restored

            // If the profile restore throws, this step is skipped for this run.
            if (!isOwnDeviceUserRestored) {
                DeviceUserRepository.reloadOwnDeviceUserDataFromServer()
            }
            // Set only when the reload returns without throwing.
            isOwnDeviceUserRestored = true
        } catch (e: Throwable) {
            WTApplication.reportError(e, "restoreDataIfNeeded", false)
        }
        val isFinished = isEverythingOk()
        Analytics.logEventWithValue("wta_ds_restoredData", isFinished)

        // Storing null removes the saved state, so the next call returns early at the state check.
        val finalValue = if (isFinished) null else state
        PreferenceHelper.EncryptedPrefs.putObject("dataRestoringState", finalValue)
        Analytics.setAnalyticsKeyBool("data_restoring", finalValue != null)

        if (!isFinished) {
            Analytics.logException(Exception("restoreDataIfNeeded failed"), null, false)
        }
        Analytics.logToCrashlytics("Data is restored. $isFinished")
    }
}
