/*
 * Drives an email-based backup and restore screen through data-binding observables. The factory
 * builds the view model with an optional token and a mode flag. When a token is given, a
 * background job confirms it with EmailAuthenticator. Otherwise the user types an email and pin,
 * and button clicks run saveEmail, verifyPin or the update coroutines. Changes to
 * EmailAuthenticator's flags, and each finished confirm step, go through updateUiState, which
 * turns the current flags into one screen state and rebuilds visibility, alpha, status text and
 * both buttons from it. Restore results fill devices, which removeItem, restoreItem and
 * refreshDevices then edit.
 */
package app.bralatra.backup

import androidx.activity.resString
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import com.google.firebase.perf.metrics.AddTrace
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.WaitFor
import app.bralatra.engine.PreferenceHelper
import app.ui.settings.SettingItemViewModel
import app.bralatra.dialog.DialogResult
import firebase.AnalyticsLogger
import firebase.Authentication
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.bralatra.deviceuser.DeviceUserRepository
import ui.ButtonState
import app.bralatra.viewmodel.WTViewModelBase

class EmailBackupViewModel(
    @JvmField val token: String?,
    @JvmField val isBackupMode: Boolean
) : WTViewModelBase() {
    /**
     * Set by the token job around its confirm call and read by updateUiState, where true selects
     * state 6 unless an earlier condition matches.
     */
    var backupInProgress = false
    /**
     * Restore mode starts from the last typed restore email. Backup mode prefers the connected
     * email and falls back to the last typed backup email when the connected one is null or blank.
     */
    @JvmField val backupEmail = ObservableField(
        if (!isBackupMode) loadLastEmail() else PreferenceHelper.getConnectedEmail().takeIf { !it.isNullOrBlank() } ?: loadLastEmail()
    )
    /**
     * With a token, the pin holds a non-blank mask, so verifyPin's blank check passes without user
     * input. Without a token it starts empty.
     */
    @JvmField val pin = ObservableField(
        if (token.isNullOrBlank()) "" else "••••••"
    )

    /**
     * Logs only when a non-blank token is passed, then builds the view model with the same token
     * and mode.
     */
    class ViewModelFactory(val token: String?, val isBackupMode: Boolean) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!token.isNullOrBlank()) {
                AnalyticsLogger.log("Create viewmodel with token (backup:${isBackupMode})")
            }
            // The cast is unchecked, so the view model is returned whatever modelClass asks for.
            @Suppress("UNCHECKED_CAST")
            return EmailBackupViewModel(token, isBackupMode) as T
        }
    }

    @JvmField val removeVisible = ObservableBoolean()
    @JvmField val setupVisible = ObservableBoolean()
    @JvmField val cancelVisible = ObservableBoolean()
    @JvmField val statusText = ObservableField<String>()
    @JvmField val primaryVisible = ObservableBoolean()
    /**
     * Null until a restore response arrives. After refreshDevices it holds at least one entry,
     * while clearEmailText sets it to an empty list.
     */
    @JvmField val devices = ObservableField<List<AlarmButtonsState>>()
    /**
     * Replaced with a new SettingItemViewModel on each updateUiState call rather than changed in
     * place.
     */
    @JvmField val backupButton = ObservableField<SettingItemViewModel>()
    @JvmField val verifyButton = ObservableField<SettingItemViewModel>()
    @JvmField val alphaPrimary = ObservableFloat()
    @JvmField val alphaSecondary = ObservableFloat()
    @JvmField val alphaTertiary = ObservableFloat()
    /**
     * Read once at construction, so it doesn't follow a later change of locale resources.
     */
    @JvmField val restoreDescription: String = resString(R.string.description_restoreemailusage)

    init {
        // Any change to one of these five EmailAuthenticator values recomputes the whole screen
        // state.
        observeInVM(EmailAuthenticator.isLoading) { updateUiState() }
        observeInVM(EmailAuthenticator.isBackingUp) { updateUiState() }
        observeInVM(EmailAuthenticator.isChangingPassword) { updateUiState() }
        observeInVM(EmailAuthenticator.isRemovingEmail) { updateUiState() }
        observeInVM(EmailAuthenticator.isRestoring) { updateUiState() }

        if (!token.isNullOrBlank()) {
            AnalyticsLogger.log("Token found (backup:${isBackupMode})")
            // tokenJobRef is shared by all instances, so a new view model with a token first
            // cancels a job still running for an earlier one. If the weak reference has already
            // been cleared, nothing is cancelled.
            tokenJobRef?.get()?.let {
                try {
                    it.cancel(CancellationException("Új token érkezett."))
                } catch (e: Throwable) {
                    WTApplication.logException(e, "backup tokenJobRef.cancel", fcrashlytics = false)
                }
            }
            // Launched in GlobalScope, so the job is not cancelled when this view model is
            // cleared. Only a newer token or the timeout stops it.
            tokenJobRef = WeakReference(
                GlobalScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
                    coroutineScope {
                        try {
                            // 600 * 1000 ms is a 10-minute limit. When it runs out, withTimeout
                            // throws, and the catch below logs the error without rethrowing.
                            withTimeout(600 * 1000L) {
                                // The flag and the UI update are written inline only when the
                                // thread name is "main" and Dispatchers.Main's string form
                                // matches. In every other case they switch to Dispatchers.Main.
                                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                                    backupInProgress = true
                                    updateUiState()
                                } else {
                                    withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                                        backupInProgress = true
                                        updateUiState()
                                    }
                                }
                                // Waits 3000 ms before the token is sent to the server.
                                delay(3000L)
                                AnalyticsLogger.log("Start processing token (backup:${isBackupMode})")
                                // The same token goes to the backup or the restore confirmation.
                                // It is passed as the code argument, so pin-based verification is
                                // not used.
                                if (isBackupMode) {
                                    confirmBackupInfo(token)
                                } else {
                                    confirmRestoreInfo(token)
                                }
                                AnalyticsLogger.log("Token is processed (backup:${isBackupMode})")
                                // Clears the in-progress flag after the confirm call returns. The
                                // confirm methods catch their own exceptions, so a failed
                                // confirmation still reaches this step.
                                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                                    backupInProgress = false
                                    updateUiState()
                                } else {
                                    withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                                        backupInProgress = false
                                        updateUiState()
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            WTApplication.logException(e, "job-bg-global(600)-backupInitConfirm", fcrashlytics = false)
                        }
                    }
                }
            )
        }
    }

    /**
     * Refreshes both button view models as the view model is cleared, if they have been built.
     */
    override fun onCleared() {
        super.onCleared()
        backupButton.get()?.refresh()
        verifyButton.get()?.refresh()
    }

    companion object {
        /**
         * Holds the latest token job weakly, so the job itself can be garbage-collected once it is
         * no longer referenced elsewhere.
         */
        var tokenJobRef: WeakReference<Job>? = null

        @JvmStatic
        @AddTrace(name = "EBVM.clearEmail")
        suspend fun clearBackupEmail(viewModel: EmailBackupViewModel) {
            // Asks for confirmation with a red delete-styled positive button. Any result other
            // than POSITIVE leaves everything unchanged.
            val result = DialogHelper.showAlertDialog(
                "clearEmail",
                titleId = R.string.common_areyousure,
                positiveMsgId = R.string.backup_stopbackup_button,
                positiveTextColorResId = R.color.red_delete_fg,
                positiveBackgroundColorResId = R.color.red_delete,
            )
            if (result != DialogResult.POSITIVE) return
            // Passes null for email, pin and token and only the current device user. The local
            // fields are cleared only when the response reports success; a null response counts as
            // failure.
            val r = EmailAuthenticator.removeEmailFromDevice(null, null, null, Authentication.getDeviceUser())
            if (r?.success == true) {
                viewModel.clearEmailText()
            }
        }
    }

    fun updateUiState() {
        if (!isBackupMode) throw IllegalStateException("FULL CHECK FAILED")
        AnalyticsLogger.log("LastTypedEmail (1): ${loadLastEmail()} (${!loadLastEmail().isBlank()})")
        AnalyticsLogger.log("LastTypedEmail (2): ${loadLastEmail()} (${!loadLastEmail().isBlank()})")
        // Screen state (the position in BackupSteps), the first matching condition wins
        val state = when {
            // Example: removal and restore are not running, no email is connected, devices is
            // empty, nothing is in progress and a last email is stored. That gives state 5, so
            // setupVisible is true and cancelVisible is false.
            EmailAuthenticator.isRemovingEmail.value == true -> 2
            PreferenceHelper.getConnectedEmail().let {
                isBackupMode && !it.isBlank()
            } -> 1
            EmailAuthenticator.isRestoring.value == true -> 8
            !devices.get().isNullOrEmpty() -> 7
            backupInProgress ||
                    EmailAuthenticator.isBackingUp.value == true ||
                    EmailAuthenticator.isChangingPassword.value == true -> 6
            !loadLastEmail().isBlank() -> 5
            EmailAuthenticator.isLoading.value == true || EmailAuthenticator.isRemovingEmail.value == true -> 4
            else -> 3
        }

        // The step of the state decides whether the remove controls show and whether the status
        // title reads as remove or setup.
        removeVisible.set(BackupSteps.stepOf(state) == 0)
        setupVisible.set(state != 3)
        cancelVisible.set(state != 5)

        statusText.set(
            resString(if (BackupSteps.stepOf(state) == 0) R.string.backup_1_titleremove else R.string.backup_1_titlesetup)
        )

        primaryVisible.set(BackupSteps.stepOf(state) == 1)
        val primaryStep = BackupSteps.stepOf(state)
        // Alpha is 1 at full emphasis and 0.5 when dimmed. The primary block is full in steps 0
        // and 1, the secondary block only in step 2, and the tertiary block only in step 3.
        alphaPrimary.set(
            if (primaryStep == 0 || primaryStep == 1) 1f else 0.5f
        )

        alphaSecondary.set(
            if (BackupSteps.stepOf(state) == 2) 1f else 0.5f
        )

        alphaTertiary.set(
            if (BackupSteps.stepOf(state) != 3) 0.5f else 1f
        )

        // The button's loading, disabled or enabled look depends on the ordinal of the state.
        // Disabled also makes the button not clickable.
        val backupState = when(BackupSteps.ordinalOf(state)) {
            1,3 -> ButtonState.ENABLED_LOADING
            5,7 -> ButtonState.DISABLED
            else -> ButtonState.ENABLED_ON
        }
        backupButton.set(
        SettingItemViewModel(
        WeakReference(this),
        "backupSaveEmail",
        iconRes = when(BackupSteps.ordinalOf(state)) {
            0 -> R.drawable.ic_round_delete_outline_24
            2 -> R.drawable.ic_round_arrow_forward_24
            else -> R.drawable.ic_round_close_24
        },
        onClick = {
            launchBackupJob("backupSaveEmailClick", 60) {
                emailBackupUpdateCoroutine(state, this@EmailBackupViewModel)
            }
        },
        state = backupState,
        enabled = backupState != ButtonState.DISABLED
        ))

        // The verify button shows loading at ordinal 5, is enabled at ordinal 4, and is disabled
        // at every other ordinal.
        val verifyState = when(BackupSteps.ordinalOf(state)) {
            5 -> ButtonState.ENABLED_LOADING
            4 -> ButtonState.ENABLED_ON
            else -> ButtonState.DISABLED
        }
        verifyButton.set(SettingItemViewModel(
            WeakReference(this),
            "backupVerifyPin",
            iconRes = if (isBackupMode) R.drawable.ic_round_check_24
            else R.drawable.ic_round_arrow_forward_24,
            onClick = {
                launchBackupJob("backupVerifyPinClick", 60) {
                    EmailBackupUpdateCoroutine2(this@EmailBackupViewModel).invoke()
                }
            },
            state = verifyState,
            enabled = verifyState != ButtonState.DISABLED
        ))


    }

    @AddTrace(name = "EBVM.verifyPin")
    suspend fun verifyPin() {
        // A null or blank pin only shows the enter-pin message. Otherwise the pin path runs, with
        // a null code so the typed pin is used.
        if (pin.get().isNullOrBlank()) {
            DialogHelper.launchMessageDialogStart("nopin", R.string.msg_enterpin)
        } else {
            if (isBackupMode) {
                confirmBackupInfo(null)
            } else {
                confirmRestoreInfo(null)
            }
        }
    }

    /**
     * Backup and restore keep separate last-typed emails in PreferenceHelper, chosen by the mode
     * flag.
     */
    fun loadLastEmail(): String =
        if (isBackupMode) {
            PreferenceHelper.lastTypedEmailForBackup
        } else {
            PreferenceHelper.lastTypedEmailForRestore
        }

    fun setLastTypedEmail(value: String) {
        if (isBackupMode) {
            PreferenceHelper.lastTypedEmailForBackup = value
        } else {
            PreferenceHelper.lastTypedEmailForRestore = value
        }
    }

    @AddTrace(name = "EBVM.startConfirmBackup")
    suspend fun confirmBackupInfo(code: String?) {
        val tag = "EBVM.startConfirmBackup"
        try {
            // A null response ends the method without changing the email, the user data or the UI.
            val response = EmailAuthenticator.backupWithPinOrToken(
                backupEmail.get(),
                pin.get(),
                code
            ) ?: return

            val email = response.email
            // When the server returns an email, it replaces the text in the field.
            if (email != null) {
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                    backupEmail.set(email)
                } else {
                    withContext(Dispatchers.Main + WTApplication.exceptionHandler) { backupEmail.set(email) }
                }
            }

            // Reloads this device's user data from the server before the UI is rebuilt, so the
            // state computed next can see the new connected email.
            DeviceUserRepository.reloadOwnDeviceUserDataFromServer()

            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                updateUiState()
            } else {
                withContext(Dispatchers.Main + WTApplication.exceptionHandler) { updateUiState() }
            }
        } catch (e: Throwable) {
            WTApplication.logException(e, tag, fcrashlytics = false)
        }
    }

    @AddTrace(name = "EBVM.confirmRestoreInfo")
    suspend fun confirmRestoreInfo(code: String?) {
        val tag = "EBVM.confirmRestoreInfo"
        try {
            // Sends the email, pin and optional token code, and returns early on a null response.
            val response = EmailAuthenticator.restoreWithPinOrToken(
                backupEmail.get(),
                pin.get(),
                code
            ) ?: return

            val email = response.email
            if (email != null) {
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                    backupEmail.set(email)
                } else {
                    withContext(Dispatchers.Main + WTApplication.exceptionHandler) { backupEmail.set(email) }
                }
            }

            // The most recently active devices come first. Each one is wrapped in an
            // AlarmButtonsState that holds this view model.
            val list = response.devices
                .sortedByDescending { it.lastactive }
                .map { AlarmButtonsState(this, it) }
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                devices.set(list)
            } else {
                withContext(Dispatchers.Main + WTApplication.exceptionHandler) { devices.set(list) }
            }

            // Runs after the list is set, so an empty server result becomes one
            // AlarmButtonsState(this, null). For example, 0 devices gives a list of size 1.
            refreshDevices()

            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                updateUiState()
            } else {
                withContext(Dispatchers.Main + WTApplication.exceptionHandler) { updateUiState() }
            }
        } catch (e: Throwable) {
            WTApplication.logException(e, tag, fcrashlytics = false)
        }
    }

    @AddTrace(name = "EBVM.removeItem")
    suspend fun removeItem(item: AlarmButtonsState) {
        // Entries without a device or duid are ignored, including the placeholder with a null
        // device.
        val duid = item.device?.duid ?: return

        val result = DialogHelper.showAlertDialog(
            "removeDevice",
            titleId = R.string.backup_removedevice_msg,
            positiveMsgId = R.string.backup_removedevice_button,
            positiveTextColorResId = R.color.red_delete_fg,
            positiveBackgroundColorResId = R.color.red_delete,
        )
        if (result != DialogResult.POSITIVE) return
        // Calls setBusy on every entry with the selected duid before the server request runs.
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            devices.get()?.forEach { it.setBusy(duid, false) }
        } else {
            withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                devices.get()?.forEach { it.setBusy(duid, false) }
            }
        }

        // Sends the typed email and pin, the constructor token and the device's duid to remove the
        // email from that device.
        val response = EmailAuthenticator.removeEmailFromDevice(backupEmail.get(), pin.get(), token, duid)
        if (response?.success == true) {
            // Removes the first entry equal to item. If that empties the list, refreshDevices puts
            // back one placeholder.
            val list = (devices.get() ?: emptyList()) - item
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                devices.set(list)
            } else {
                withContext(Dispatchers.Main + WTApplication.exceptionHandler) { devices.set(list) }
            }
            refreshDevices()
        }

        // Resets busy on every entry with a null duid, whether or not the removal succeeded.
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            devices.get()?.forEach { it.setBusy(null, false) }
        } else {
            withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                devices.get()?.forEach { it.setBusy(null, false) }
            }
        }
    }

    @AddTrace(name = "EBVM.restoreItem")
    suspend fun restoreItem(item: AlarmButtonsState) {
        val duid = item.device?.duid ?: return

        // The confirmation dialog uses green_turnon as the positive button background.
        val result = DialogHelper.showAlertDialog(
            "restoreDevice",
            titleId = R.string.common_areyousure,
            positiveMsgId = R.string.backup_restore_button,
            positiveTextColorResId = R.color.red_delete_fg,
            positiveBackgroundColorResId = R.color.green_turnon,
        )
        if (result != DialogResult.POSITIVE) return
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            devices.get()?.forEach { it.setBusy(duid, true) }
        } else {
            withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                devices.get()?.forEach { it.setBusy(duid, true) }
            }
        }

        // On success the stored email for the current mode is cleared, and the app switches to the
        // restored device's user and restarts. A null response or a failure skips both.
        EmailAuthenticator.changePasswordOfDevice(backupEmail.get(), pin.get(), token, duid)?.let {
            if (it.success) {
                setLastTypedEmail("")
                Authentication.changeUserAndRestartApp(duid)
            }
        }

        // Busy is reset after the attempt, the same way as in removeItem.
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            devices.get()?.forEach { it.setBusy(null, false) }
        } else {
            withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                devices.get()?.forEach { it.setBusy(null, false) }
            }
        }
    }

    /**
     * Does nothing while devices is null, so it never creates a placeholder before the first
     * restore response.
     */
    suspend fun refreshDevices() {
        val items = devices.get() ?: return
        // Devices flagged as placeholders are dropped; an empty list gets a single placeholder
        var list: List<AlarmButtonsState> = items.filter { !it.isPlaceholder }
        if (list.isEmpty()) list = listOf(AlarmButtonsState(this, null))
        // Devices is always written through the main-dispatcher branch, like the other observable
        // writes.
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            devices.set(list)
        } else {
            withContext(Dispatchers.Main + WTApplication.exceptionHandler) { devices.set(list) }
        }
    }

    @AddTrace(name = "EBVM.clearEmailText")
    fun clearEmailText() {
        backupEmail.set("")
        pin.set("")
        setLastTypedEmail("")
        devices.set(emptyList())
    }

    @AddTrace(name = "EBVM.saveEmail")
    suspend fun saveEmail() {
        // A null email field becomes an empty string before authentication, and the trimmed value
        // is the one stored.
        val inputemail = backupEmail.get()?.trim() ?: ""
        val response = EmailAuthenticator.authenticateEmail(
            inputemail,
            isBackupMode
        )
        // The typed email is stored only when authentication succeeds. A null or failed response
        // leaves the stored value as it was.
        if (response?.success == true) {
            setLastTypedEmail(inputemail)
            // Waits until reading the preference back gives the same email, checking on the main
            // dispatcher when not already on it. The 10 is passed to WaitFor as given.
            WaitFor.awaitCondition("lastTypedEmail", 10) {
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                    loadLastEmail() == inputemail
                } else {
                    withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                        loadLastEmail() == inputemail
                    }
                }
            }

        }
    }
}
