/*
 * Uploads locally kept profile, alarm, settings and history data when the encrypted "isAnyNofs"
 * flag is set and the user is signed in. The four uploads run one after another, and each result
 * is kept with its name. An upload that throws is reported and left out of the result list. The
 * flag is cleared only if all four finish and succeed; otherwise it stays set, so a later call
 * tries every upload again.
 */
package app.bralatra.engine

import alarm.AlarmRepository
import alarmhistory.coroutines.AlarmHistoryRepository
import alarm.settings.AlarmSettingsRepository
import firebase.AnalyticsLogger.Analytics
import firebase.Authentication
import app.bralatra.infrastructure.WTApplication
import profile.ProfileRepository

internal suspend fun checkNotUploadedData() {
    if (!PreferenceHelper.EncryptedPrefs.get("isAnyNofs", false)) return
    if (!Authentication.isSignedIn) return

    Analytics.logEventWithValue("wta_ds_checkNotUploadedData", null)

    val methods = listOf<Pair<String, suspend () -> SignOutHelper.RestoreResult>>(
        "profile" to { ProfileRepository().uploadToServerWhereNeeded() },
        "alarm" to { AlarmRepository().uploadToServerWhereNeeded() },
        "settings" to { AlarmSettingsRepository.uploadToServerWhereNeeded() },
        "history" to { AlarmHistoryRepository.uploadToServerWhereNeeded() }
    )

    val resultList = arrayListOf<Pair<String, SignOutHelper.RestoreResult>>()

    methods.forEach {
        try {
            // A throw here also skips adding this entry, so the size check below catches it.
            val result = it.second.invoke()
            resultList.add(it.first to result)
        } catch (t: Throwable) {
            WTApplication.errors.report(t, "checkNotUploadedData", false)
        }
    }

    val isSuccess =
        resultList.size == methods.size && resultList.all { it.second.success }
    Analytics.logEventWithValue("wta_ds_uploadedData", isSuccess)

    if (isSuccess) {
        PreferenceHelper.setAnyNofs(false)
    } else {
        Analytics.logException(
            Exception("checkNotUploadedData failed (all: ${methods.size}, result: $resultList)"),
            null,
            false
        )
    }
    Analytics.logToCrashlytics("Nofs data is uploaded. $isSuccess")
}
