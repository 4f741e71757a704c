package app.bralatra.backup

import androidx.lifecycle.MutableLiveData
import app.bralatra.lite.R
import com.google.firebase.perf.metrics.AddTrace
import engine.MessageDialog
import app.bralatra.engine.PreferenceHelper
import engine.TaskRunner
import functions.ServerFunctions
import app.account.sync.AuthEmailRequest
import app.account.sync.AuthEmailResponse
import app.account.sync.BackupResponse
import app.account.sync.ChangePasswordResponse
import app.bralatra.datetime.ErrorHandledResult
import app.account.sync.RemoveEmailResponse
import app.account.sync.RestoreResponse
import validation.EmailPattern

object EmailAuthenticator {

    /**
     * Each flag starts false. Every operation's mutexR callbacks reset its own flag to false.
     */
    val isLoading = MutableLiveData(false)
    val isBackingUp = MutableLiveData(false)
    val isChangingPassword = MutableLiveData(false)
    val isRemovingEmail = MutableLiveData(false)
    val isRestoring = MutableLiveData(false)

    // Authenticates the email for backing up or restoring; a PIN is sent on success
    @AddTrace(name = "EA.authenticateEmail")
    suspend fun authenticateEmail(email: String?, isForBackup: Boolean): AuthEmailResponse? {
        // onFailure only shows a generic message. isLoading is reset by onAfterEnd, not here.
        return TaskRunner.mutexR(
            tag = "EA.authenticateEmail R",
            onFailure = {
                MessageDialog.launchMessageDialogStart(
                    TAG = "authEmailCatch",
                    message = R.string.msg_wentwrong
                )
            },
            onAfterEnd = {
                isLoading.value = false
            }
        ) {
            // onAfterEnd clears this flag, including after the early null returns below.
            isLoading.value = true

            // The label lets each failed check end the block with null, so the server is never
            // called and the caller gets null.
            run shouldBackupInThisDevice@{
                if (email.isNullOrBlank()) {
                    MessageDialog.launchMessageDialogStart(
                        TAG = "authEmailNoemail",
                        message = R.string.msg_enteranemail
                    )
                    return@shouldBackupInThisDevice null
                }
                // A non-blank but malformed address shows the same prompt and tag as a missing
                // one.
                if (!isValidEmail(email)) {
                    MessageDialog.launchMessageDialogStart(
                        TAG = "authEmailNoemail",
                        message = R.string.msg_enteranemail
                    )
                    return@shouldBackupInThisDevice null
                }
                // Only backup rejects the email already connected on this device; restore may use
                // it. The comparison is exact and case-sensitive.
                if (isForBackup && email == PreferenceHelper.getConnectedEmail()) {
                    MessageDialog.launchMessageDialogStart(
                        TAG = "authEmailSameemail",
                        message = R.string.msg_sameemail
                    )
                    return@shouldBackupInThisDevice null
                }

                val request = AuthEmailRequest(
                    email = email,
                    isForBackup = isForBackup
                )

                // Calls the "authEmail" server function with a timeout, logging and error handling
                val response = ServerFunctions.callFunction<AuthEmailResponse>(
                    "authEmail",
                    "authenticateEmail",
                    request
                ).getIfSuccess(
                    TAG = "authEmailErr",
                    message = R.string.msg_emailauth
                )

                // The "PIN sent" dialog appears only when getIfSuccess returns a response. The
                // response is passed through unchanged as the result.
                response?.also {
                    MessageDialog.launchMessageDialogStart(
                        TAG = "authEmailOk",
                        message = R.string.msg_emailauth_pinsent
                    )
                }
            }
        }
    }

    @AddTrace(name = "EA.backupWithPinOrToken")
    suspend fun backupWithPinOrToken(
        pin: String?,
        token: String?,
        deviceName: String?
    ): BackupResponse? {
        // isBackingUp is cleared both on failure and after the block ends, so it reads false
        // however the call exits.
        return TaskRunner.mutexR(
            tag = "EA.backupWithPinOrToken R",
            onFailure = {
                isBackingUp.value = false
            },
            onAfterEnd = {
                isBackingUp.value = false
            }
        ) {

            ErrorHandledResult<BackupResponse>(null, "Backup failed.").getIfSuccess(
                TAG = "backupErr",
                message = R.string.msg_wentwrong
            )
        }
    }

    @AddTrace(name = "EA.changePasswordOfDevice")
    suspend fun changePasswordOfDevice(
        pin: String?,
        token: String?,
        password: String?,
        deviceName: String?
    ): ChangePasswordResponse? {
        return TaskRunner.mutexR(
            tag = "EA.changePasswordOfDevice R",
            onFailure = {
                isChangingPassword.value = false
            },
            onAfterEnd = {
                isChangingPassword.value = false
            }
        ) {

            ErrorHandledResult<ChangePasswordResponse>(null, "Change password failed.").getIfSuccess(
                TAG = "changePasswordErr",
                message = R.string.msg_wentwrong
            )
        }
    }

    @AddTrace(name = "EA.removeEmailFromDevice")
    suspend fun removeEmailFromDevice(
        pin: String?,
        token: String?,
        email: String?,
        deviceName: String?
    ): RemoveEmailResponse? {
        return TaskRunner.mutexR(
            tag = "EA.removeEmailFromDevice R",
            onFailure = {
                isRemovingEmail.value = false
            },
            onAfterEnd = {
                isRemovingEmail.value = false
            }
        ) {

            ErrorHandledResult<RemoveEmailResponse>(null, "Remove email failed.").getIfSuccess(
                TAG = "removeEmailErr",
                message = R.string.msg_wentwrong
            )
        }
    }

    @AddTrace(name = "EA.restoreWithPinOrToken")
    suspend fun restoreWithPinOrToken(pin: String?, token: String?, deviceName: String?): RestoreResponse? {
        return TaskRunner.mutexR(
            tag = "EA.restoreWithPinOrToken R",
            onFailure = {
                isRestoring.value = false
            },
            onAfterEnd = {
                isRestoring.value = false
            }
        ) {

            ErrorHandledResult<RestoreResponse>(null, "Restore failed.").getIfSuccess(
                TAG = "restoreErr",
                message = R.string.msg_wentwrong
            )
        }
    }

    fun isValidEmail(email: String): Boolean {
        // The blank check runs on the trimmed text, but matches() tests the whole untrimmed
        // string. Surrounding whitespace is therefore judged by EMAIL_ADDRESS, not stripped.
        return !email.trim().isBlank() && EmailPattern.EMAIL_ADDRESS.matcher(email).matches()
    }
}
