/*
 * Drives a connect screen where the user enters someone else's connect code, manages their own
 * shareable connect link, or creates a group. Three busy flags (connecting, resetting, creating a
 * group) feed updateUi, which rebuilds every button model so that the running action shows a
 * loading state and the other actions are disabled. A code passed in at construction starts a
 * background connect at once, and a static weak job reference lets a newer instance cancel the
 * previous start-up job. Successful connects and group creations leave the screen through the
 * navigation helper. Failures clear the flag and refresh the buttons.
 */
package app.bralatra.viewmodel

import androidx.activity.resString
import android.content.ClipData
import android.content.ClipboardManager
import androidx.core.content.ContextCompat
import app.bralatra.coroutines.launchGlobalBackgroundJob
import app.bralatra.coroutines.uiSetField
import app.bralatra.coroutines.uiTask as withUi
import app.bralatra.deviceuser.DeviceUserRepository
import app.bralatra.engine.DialogHelper
import app.bralatra.navigation.NavigationHelper as AppNavigator
import app.ui.settings.AlarmSettingsContactItemViewModel
import app.ui.settings.SettingItemViewModel
import firebase.AnalyticsLogger
import ids.generateId
import model.ListItem
import ui.ButtonState
import profile.Profile
import profile.ProfileRepository
import db.PerformanceTracer
import androidx.core.os.bundleOf
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.bralatra.engine.Events
import app.bralatra.lite.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnectViewModel(
    startConnectCode: String?,
    @JvmField val autoStart: Boolean
) : WTViewModelBase() {

    /**
     * Each busy flag is set before its work starts and cleared only on failure or after a reset;
     * on a successful connect or group creation it stays set while the screen navigates away.
     */
    private var isConnecting = false
    internal var isResetting = false
    private var isCreatingGroup = false

    private val userData = DeviceUserRepository()

    @JvmField val groupCodeInput = ObservableField("")
    @JvmField val connectCodeField = ObservableField("")
    @JvmField val myLinkText = ObservableField("")
    @JvmField val hasMyCode = ObservableBoolean(false)
    @JvmField val myCodeHint = ObservableField("")

    @JvmField val connectButton = ObservableField<SettingItemViewModel>()
    @JvmField val resetButton = ObservableField<SettingItemViewModel>()
    @JvmField val copyButton = ObservableField<SettingItemViewModel>()
    @JvmField val shareButton = ObservableField<SettingItemViewModel>()
    @JvmField val createGroupButton = ObservableField<SettingItemViewModel>()

    init {
        // Rebuilds the buttons and link text whenever the stored own connect code changes,
        // including after resetMyCode stores a new one.
        observeInVM(userData.ownConnectCode) {
            updateUi()
        }

        // Reloads the own-user data on the UI thread whenever another part of the app reports a
        // device-user data change; onCleared unregisters this.
        Events.WTBus.registerToBus<Events.DeviceUserDataEvent>(this) { withUi { reloadDataFromPref() } }

        if (!startConnectCode.isNullOrBlank()) {
            AnalyticsLogger.logEventName("Connectcode found at start: $startConnectCode")
            // Only the job from the last instance that got a start code is tracked. Because the
            // reference is weak, an already collected job is simply not cancelled.
            connectJobRef?.get()?.let { job ->
                PerformanceTracer.traceSafe("connect tokenJobRef.cancel", logError = true) {
                    job.cancel(CancellationException("Új connectcode érkezett."))
                }
            }
            // The connect runs as a global background job rather than in viewModelScope. The code
            // is first put into the input field, so the field shows what is being connected.
            connectJobRef = WeakReference(launchGlobalBackgroundJob("bg-global(600)-connectInitCode", 600) {
                AnalyticsLogger.logEventName("Start processing connectcode: $startConnectCode")
                connectCodeField.uiSetField(startConnectCode)
                connect(startConnectCode)
                AnalyticsLogger.logEventName("Connectcode is processed: $startConnectCode")
            })
        }
    }

    private fun reloadDataFromPref() = PerformanceTracer.traceSafe("CVM.reloadDataFromPref", logError = true) {
        this.userData.reloadOwnDeviceUserDataFromPref()
    }

    /**
     * Stores a fresh own code built from a "p" prefix and generateId(1), then clears the resetting
     * flag and refreshes the buttons on the UI thread.
     */
    suspend fun resetMyCode() = PerformanceTracer.traceSuspend("CVM.resetMyCode") {
        PerformanceTracer.traceSuspend("CCH.createOrRemoveConnectionCodeOwn") {
            val newCode = "p" + generateId(1)
            DeviceUserRepository.setConnectCode(newCode)
        }
        isResetting = false
        withUi { updateUi() }
    }

    fun updateUi(): Unit? = PerformanceTracer.traceSafe("CVM.updateUI", logError = true) {
        // true while there is no own connect code yet
        hasMyCode.set(!hasConnectLink())
        myCodeHint.set(resString(if (hasConnectLink()) R.string.membership_mycode_hint_exists
            else R.string.membership_mycode_hint_create))
        myLinkText.set(getConnectLink())
        // Each button's state follows one rule. Its own flag gives ENABLED_LOADING, any other busy
        // flag gives DISABLED, and otherwise it is ENABLED_ON. For example, while resetting, the
        // reset button loads and the connect and create-group buttons are disabled.
        connectButton.set(SettingItemViewModel(WeakReference(this), "connConn",
            iconRes = R.drawable.ic_round_arrow_forward_24,
            onClick = { viewModelScope.launch { connect(connectCodeField.get().orEmpty()) } },
            state = if (isConnecting) ButtonState.ENABLED_LOADING
                else if (isWorking()) ButtonState.DISABLED else ButtonState.ENABLED_ON))
        resetButton.set(SettingItemViewModel(WeakReference(this), "connResetCode",
            value = resString(R.string.common_create),
            state = if (isResetting) ButtonState.ENABLED_LOADING
                else if (isWorking()) ButtonState.DISABLED else ButtonState.ENABLED_ON,
            iconRes = R.drawable.ic_round_sync_24,
            onClick = {
                isResetting = true
                updateUi()
                viewModelScope.launch { resetMyCode() }
            }))
        // Copy and share act on the same link, so both share one state and are disabled while
        // there is no link.
        val linkState = if (!hasConnectLink()) ButtonState.DISABLED else ButtonState.ENABLED_ON
        copyButton.set(SettingItemViewModel(WeakReference(this), "connectMyLinkCopy",
            iconRes = R.drawable.ic_round_content_copy_24,
            onClick = { copyToClipboard(getConnectLink()) },
            state = linkState))
        shareButton.set(SettingItemViewModel(WeakReference(this), "connectMyLinkShare",
            iconRes = R.drawable.ic_round_share_24,
            onClick = { shareText(getConnectLink()) },
            state = linkState))
        createGroupButton.set(SettingItemViewModel(WeakReference(this), "connCreateGroup",
            iconRes = R.drawable.ic_round_arrow_forward_24,
            onClick = { viewModelScope.launch { createGroup() } },
            state = if (isCreatingGroup) ButtonState.ENABLED_LOADING
                else if (isWorking()) ButtonState.DISABLED else ButtonState.ENABLED_ON))
        Unit
    }

    suspend fun connect(code: String) = PerformanceTracer.traceSuspendSafe("CVM.connect", logError = true) {
        isConnecting = true
        withUi { updateUi() }
        // Waits three seconds before calling the handler, and the connect button shows loading
        // during that time.
        delay(3000)
        val result = ConnectionCodeHandler.connect(code)
        // A null result means the connect did not succeed, so only the busy state is undone. Any
        // other result navigates to the alarm editor or to the partner profile, depending on
        // isAlarm.
        if (result == null) {
            isConnecting = false
            withUi { updateUi() }
        } else {
            if (result.isAlarm) {
                navigateToAlarm(result.id)
            } else {
                navigateToProfile(result.id)
            }
        }
    }

    suspend fun createGroup() = PerformanceTracer.traceSuspend("CVM.createGroup") {
        isCreatingGroup = true
        withUi { updateUi() }
        // GroupCreator gets the raw group input and returns the new id, or null. A null id also
        // shows a generic error dialog once the buttons are back to normal.
        val code = GroupCreator.createGroup(groupCodeInput.get())
        if (code != null) {
            navigateToProfile(code)
        } else {
            isCreatingGroup = false
            withUi { updateUi() }
            DialogHelper.launchMessageDialogStart(
                "createGroupWentWrong", R.string.msg_wentwrong
            )
        }
    }

    /**
     * Returns an empty string when there is no own code. Otherwise it fills the code into the
     * placeholder of the deep-link template string.
     */
    private fun getConnectLink(): String {
        val code = userData.ownConnectCode.value
        return if (code.isNullOrBlank()) "" else
            resString(R.string.app_deeplink_connect)
                .replace(resString(R.string.app_deeplink_connect_placeholder), code)
    }

    /** Copies the link to the clipboard and confirms it with a toast. */
    private fun copyToClipboard(text: String) {
        val clipboard = ContextCompat.getSystemService(AppNavigator.getAppContext(), ClipboardManager::class.java)
        // When the clipboard service is not available, nothing is copied, but the confirmation
        // toast is still shown.
        clipboard?.setPrimaryClip(ClipData.newPlainText(resString(R.string.membership_mycode_copylabel), text))
        DialogHelper.showToastResource(R.string.settings_sharelink_copied)
    }

    /** Opens the system share sheet with the link. */
    private fun shareText(text: String) = AlarmSettingsContactItemViewModel.shareText(text)

    /**
     * Rebuilds the link on each call, so it always reflects the current stored code.
     */
    fun hasConnectLink(): Boolean = !getConnectLink().isBlank()

    /**
     * True if any of the three actions is running. It decides which buttons are shown as disabled.
     */
    fun isWorking(): Boolean = isConnecting || isResetting || isCreatingGroup

    private suspend fun navigateToAlarm(alarmId: String?) = PerformanceTracer.traceSuspend("CVM.navigateToAlarm") {
        withUi {
            // Passes the alarm id under the ALARMID key. The id may be null.
            AppNavigator.navigateToFragment("createFragment",
                R.id.action_connectDialog_to_editAlarmFragment,
                bundleOf("app.bralatra.ALARMID" to alarmId))
        }
    }

    private suspend fun navigateToProfile(powerUserID: String?): String? = PerformanceTracer.traceSuspend("CVM.navigateToProfile") {
        // A null or blank id ends here with null and no navigation.
        if (powerUserID.isNullOrBlank()) return@traceSuspend null

        val puid = powerUserID
        var prof = ProfileRepository.getProfile(puid)
        // An unknown profile is replaced by an empty one for this id, so guidForMe can still
        // supply a GUID argument.
        if (prof == null) {
            prof = Profile.createEmpty(puid)
        }
        withUi {
            // Pops back to the connect dialog first. If the main list is then on top, it steps
            // into the membership list, because the partner action starts from that list.
            AppNavigator.popTo("backFromConnectToMmb", R.id.connectDialog)
            val currentPath = AppNavigator.navController.currentBackStackEntry?.destination
            if (currentPath?.id == R.id.mainListFragment) {
                AppNavigator.navigateToFragment("prepareToMmbslist", R.id.action_mainListFragment_to_membershipListFragment)
            }
            AppNavigator.navigateToFragment("partnerFragment",
                R.id.action_membershipListFragment_to_partnerFragment,
                bundleOf(
                    "app.bralatra.PUID" to puid,
                    "app.bralatra.GUID" to prof.guidForMe()
                ))
        }
        // Returns the id it navigated to, as opposed to the null returned for a blank id.
        return@traceSuspend puid
    }

    override fun onCleared() = PerformanceTracer.trace("CVM.onCleared") {
        super.onCleared()
        Events.WTBus.unregister(this)
        // Each button field is unbound through ListItem when the view model is destroyed.
        ListItem.unbind(resetButton)
        ListItem.unbind(connectButton)
        ListItem.unbind(copyButton)
        ListItem.unbind(shareButton)
        ListItem.unbind(createGroupButton)
    }

    companion object {
        /**
         * Shared by all instances, so a start code given to a new instance can cancel the connect
         * job that an earlier instance started.
         */
        var connectJobRef: WeakReference<Job>? = null
    }

    class ConnectViewModelFactory(private val connectCode: String? = null, private val autostart: Boolean? = null
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds a ConnectViewModel, whatever class is requested. A null autostart
            // becomes false.
            return ConnectViewModel(startConnectCode = connectCode, autoStart = autostart ?: false) as T
        }
    }
}
