package app.bralatra.backup

import androidx.lifecycle.MutableLiveData
import app.bralatra.lite.R
import com.google.firebase.perf.metrics.AddTrace
import android.util.Patterns
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.Mutex
import app.bralatra.engine.PreferenceHelper
import app.account.sync.AuthEmailRequest
import app.account.sync.AuthEmailResponse
import app.account.sync.BackupResponse
import app.account.sync.ChangePasswordResponse
import app.account.sync.RemoveEmailResponse
import app.account.sync.RestoreResponse
import kotlin.jvm.internal.Ref

object EmailAuthenticator {

    /**
     * Each flag starts false. isLoading is set while an e-mail is being authenticated (a PIN sent),
     * isBackingUp while a backup is confirmed, isChangingPassword while a restore lists the backed-up
     * devices, isRemovingEmail while an e-mail is removed from a device, and isRestoring from the
     * start of restoring a device; a successful restore leaves it set until the app restarts as
     * that device.
     */
    val isLoading = MutableLiveData(false)
    val isBackingUp = MutableLiveData(false)
    val isChangingPassword = MutableLiveData(false)
    val isRemovingEmail = MutableLiveData(false)
    val isRestoring = MutableLiveData(false)

    // Authenticates the email for backing up or restoring; a PIN is sent on success
    @AddTrace(name = "EA.authenticateEmail")
    suspend fun authenticateEmail(email: String?, isForBackup: Boolean): AuthEmailResponse? {
        // A failure only shows a generic message. isLoading is reset by the finally block, not
        // here.
        val result = Ref.ObjectRef<AuthEmailResponse?>()
        Mutex.mutex(
            "EA.authenticateEmail R",
            catchError = {
                DialogHelper.launchMessageDialogStart(
                    "authEmailCatch",
                    R.string.msg_wentwrong
                )
            },
            finallyBlock = {
                isLoading.postValue(false)
            }
        ) {
            // The finally block clears this flag, including after the early null returns below.
            isLoading.postValue(true)

            // The label lets each failed check end the block with null, so the server is never
            // called and the caller gets null.
            result.element = run shouldBackupInThisDevice@{
                if (email.isNullOrBlank()) {
                    DialogHelper.launchMessageDialogStart(
                        "authEmailNoemail",
                        R.string.msg_enteranemail
                    )
                    return@shouldBackupInThisDevice null
                }
                // A non-blank but malformed address shows the same prompt and tag as a missing
                // one.
                if (!isValidEmail(email)) {
                    DialogHelper.launchMessageDialogStart(
                        "authEmailNoemail",
                        R.string.msg_enteranemail
                    )
                    return@shouldBackupInThisDevice null
                }
                // Only backup rejects the email already connected on this device; restore may use
                // it. The comparison is exact and case-sensitive.
                if (isForBackup && email == PreferenceHelper.getConnectedEmail()) {
                    DialogHelper.launchMessageDialogStart(
                        "authEmailSameemail",
                        R.string.msg_sameemail
                    )
                    return@shouldBackupInThisDevice null
                }

                val request = AuthEmailRequest(
                    email = email,
                    isbackup = isForBackup
                )

                // Calls the "authEmail" server function with a timeout, logging and error handling
                val response = authEmailCoroutine(
                    request,
                    "authenticateEmail"
                ).getIfSuccess(
                    "authEmailErr",
                    R.string.msg_emailauth
                )

                // The "PIN sent" dialog appears only when getIfSuccess returns a response. The
                // response is passed through unchanged as the result.
                response?.also {
                    DialogHelper.launchMessageDialogStart(
                        "authEmailOk",
                        R.string.msg_emailauth_pinsent
                    )
                }
            }
        }
        return result.element
    }

    /**
     * Confirms the backup to [email] with the PIN sent to it, or with the [token] of the e-mail
     * link. Null when the input is insufficient or the call failed (a dialog says why).
     */
    @AddTrace(name = "EA.backupWithPinOrToken")
    suspend fun backupWithPinOrToken(
        email: String?,
        pin: String?,
        token: String?
    ): BackupResponse? {
        val result = Ref.ObjectRef<BackupResponse?>()
        Mutex.mutex(
            "EA.backupWithPinOrToken R",
            catchError = BackupFailureHandler,
            finallyBlock = { backupLoadingResetCoroutine() }
        ) {
            app.bralatra.backup.backupWithPinOrToken(result, email, pin, token)
        }
        return result.element
    }

    /**
     * Restores the backed-up device [duid] onto this device: its password becomes this device's,
     * so the app can sign in as it. Null when the input is insufficient or the call failed.
     */
    @AddTrace(name = "EA.changePasswordOfDevice")
    suspend fun changePasswordOfDevice(
        email: String?,
        pin: String?,
        token: String?,
        duid: String
    ): ChangePasswordResponse? {
        val result = Ref.ObjectRef<ChangePasswordResponse?>()
        Mutex.mutex(
            "EA.changePasswordOfDevice R",
            catchError = ChangePasswordCatchHandler(),
            finallyBlock = ChangePasswordOfDeviceDone()
        ) {
            ChangePasswordOfDeviceMutex(result, email, pin, token, duid).invoke()
        }
        return result.element
    }

    /**
     * Removes the backup e-mail from the device [duid] (this device or a backed-up one).
     */
    @AddTrace(name = "EA.removeEmailFromDevice")
    suspend fun removeEmailFromDevice(
        email: String?,
        pin: String?,
        token: String?,
        duid: String
    ): RemoveEmailResponse? {
        val result = Ref.ObjectRef<RemoveEmailResponse?>()
        Mutex.mutex(
            "EA.removeEmailFromDevice R",
            catchError = RemoveEmailCatchHandler(),
            finallyBlock = RemoveEmailFromDeviceDone()
        ) {
            RemoveEmailFromDeviceMutex(result, email, pin, duid, token).invoke()
        }
        return result.element
    }

    /**
     * Lists the devices backed up under [email], verified by the PIN sent to it or by the [token].
     */
    @AddTrace(name = "EA.restoreWithPinOrToken")
    suspend fun restoreWithPinOrToken(email: String?, pin: String?, token: String?): RestoreResponse? {
        val result = Ref.ObjectRef<RestoreResponse?>()
        Mutex.mutex(
            "EA.restoreWithPinOrToken R",
            catchError = RestoreErrorHandler,
            finallyBlock = { loadingStopCoroutine() }
        ) {
            restoreWithPinCoroutine(result, email, pin, token)
        }
        return result.element
    }

    fun isValidEmail(email: String): Boolean {
        // The blank check runs on the trimmed text, but matches() tests the whole untrimmed
        // string. Surrounding whitespace is therefore judged by EMAIL_ADDRESS, not stripped.
        return !email.trim().isBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
