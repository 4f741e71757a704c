/*
 * Backs a partner or group screen for the profile `puid`. It observes that profile's live data,
 * and each emission starts a background rebuild of the member rows and refreshes the observable
 * name, badge, group-state, deeplink and button fields that bindings read. Construction also
 * dismisses a notification tagged with `puid` and loads the membership-level alarm settings. The
 * alarm list base calls `finalizeAlarms`, which waits for a profile and puts a header row first.
 * Resetting the group code sets `resetting` and redraws before and after the write, so the buttons
 * show loading or disabled states meanwhile.
 */
package app.bralatra.viewmodel

import model.ListItem
import alarmlist.ListItemViewModel
import alarmlist.MemberLeaveItem
import alarmlist.PartnerHeaderItem
import androidx.activity.resString as getResString
import androidx.core.os.bundleOf
import app.bralatra.coroutines.backgroundJob
import app.bralatra.coroutines.launchGlobalBackgroundJob
import app.bralatra.coroutines.uiSet
import app.bralatra.coroutines.uiTask as onMain
import app.bralatra.engine.AvatarUtils
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.WaitFor
import app.bralatra.infrastructure.WTApplication
import app.ui.settings.AlarmSettingsContactItemViewModel
import app.ui.settings.AlarmSettingsPersonalViewModel
import app.ui.settings.SettingItemViewModel
import badges.NameBadgeViewModel
import firebase.AnalyticsLogger
import firebase.Authentication
import ids.generateId
import membership.MembershipRepository
import ui.ButtonState as ButtonStatus
import util.CoroutineUtils
import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettingsRepository
import profile.Profile
import profile.ProfileRepository
import app.bralatra.navigation.NavigationHelper
import db.PerformanceTracer
import android.content.ClipData
import android.content.ClipboardManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bralatra.lite.R
import java.lang.ref.WeakReference

/**
 * `puid` picks the profile and settings shown; `guid` also goes to navigation as the GUID extra
 * through `getExtras` and the reload bundle.
 */
class PartnerViewModel(
    val puid: String,
    guid: String
) : AlarmListViewModelBase(
    KEY,
    true, guid
), AlarmSettingsListener {

    /**
     * Assigned once in init; `getProfile` reads its current value, so every profile lookup returns
     * null until the live data first emits.
     */
    private val profileLive: LiveData<Profile?>
    internal var busy = false
    /**
     * True only between the two `updateUI` calls in `resetGroupCode`; `updateUI` reads it to pick
     * button states.
     */
    private var resetting = false

    @JvmField val nameState = ObservableField("")
    @JvmField val nameLabel = ObservableField("")

    /**
     * Holds this partner's MEMBERSHIP-level alarm settings; `loadSettings` fills it and
     * `alarmSettingsPersonalModified` saves it for `puid`.
     */
    @JvmField val membershipSettings = AlarmSettingsPersonalViewModel(this, 2, AlarmSettings.AlarmLevel.MEMBERSHIP)

    @JvmField val contactsDetailsState = ObservableField<NameBadgeViewModel>()
    @JvmField val groupDetailsState = ObservableField<NameBadgeViewModel>()
    @JvmField val groupResetCodeButton = ObservableField<SettingItemViewModel>()
    @JvmField val groupLinkCopyButton = ObservableField<SettingItemViewModel>()
    @JvmField val groupLinkShareButton = ObservableField<SettingItemViewModel>()
    @JvmField val groupAddContactButton = ObservableField<SettingItemViewModel>()
    /**
     * Holds the full deeplink built from the group connect code, not the raw code; empty when the
     * code is null or blank. Copy and share read it.
     */
    @JvmField val groupConnectCode = ObservableField("")
    @JvmField val isGroupEmpty = ObservableBoolean(false)

    /**
     * Only written when the group is empty, from a background query; otherwise it keeps its
     * earlier value.
     */
    @JvmField val notGroupsFlag = ObservableBoolean(false)

    @JvmField val itemList = ObservableArrayList<NestedViewModel<WTViewModelBase>>()
    @JvmField val membershipText = ObservableField("")
    /**
     * Set to the negation of `isGroupEmpty` in `updateUI`, not of `isGroup`.
     */
    @JvmField val isNotGroup = ObservableBoolean(false)
    @JvmField val isGroup = ObservableBoolean(false)
    /**
     * A single GUID pair returned by `getExtras` and spread into the bundle when the screen
     * reloads itself.
     */
    private val extraParams = listOf("app.bralatra.GUID" to guid)
    private val actionId = R.id.action_partnerFragment_to_createFragment

    init {

        profileLive = ProfileRepository().getProfileLive(puid)
        // The member rebuild runs on a background job while `updateUI` runs right away with the
        // same profile, so the header fields can change before the rows do.
        observeInVM(profileLive) { profile: Profile? ->
            backgroundJob("bg-profileLiveData.updMmbs") {
                updateMembers(profile)
            }
            updateUI(profile)
        }
        // A weak reference lets static code reach the current instance without keeping it alive;
        // `onCleared` resets it to null.
        instance = WeakReference(this)

        val context = NavigationHelper.getAppContext()
        val notificationManager = NotificationManagerCompat.from(context)
        AnalyticsLogger.logToCrashlytics("CHANNEL_ID_MESSAGE_MBSHIP_CHANGED-cancel")
        // Cancels the notification posted under tag `puid` with this id, so opening the screen
        // clears it.
        notificationManager.cancel(puid, -205)

        CoroutineUtils.launchNamed({ loadSettings() }, "loadPartnerSettings")
    }

    /**
     * Only a loaded group profile opens the group dialog; a null profile or a non-group falls back
     * to the partner dialog.
     */
    fun openGroupDetails() {
        val trace = PerformanceTracer.start("PVM.onOpenGroupDetailsClick")
        val name: String
        val id: Int
        val profile = getProfile()
        if(profile != null && profile.group) {
            name = "groupDetailsDialog"
            id = R.id.action_partnerFragment_to_groupDetailsDialog
        } else {
            name = "partnerDetailsDialog"
            id = R.id.action_partnerFragment_to_partnerDetailsDialog
        }
        NavigationHelper.navigateToFragment(name, id)
        trace.stop()
    }

    override suspend fun finalizeAlarms(items: MutableList<ListItemViewModel>): List<ListItemViewModel> =
        PerformanceTracer.traceSuspend("PVM.postProcessItemList") {
            // waits for the profile to be loaded, logging when it never shows up
            var profile: Profile? = null
            // The lambda stores each `getProfile` result in `profile`, so the value tested is the
            // one used below.
            WaitFor.awaitCondition("PVM.postProcessItemList") { getProfile().also { profile = it } != null }
            if (profile != null) {
                // Passing null makes `updateUI` read the profile from the live data again.
                updateUI(null)
                // Index 0 puts the header above every alarm row.
                items.add(0, PartnerHeaderItem(this, profile!!))
            }
            items
        }

    fun updateUI(profile: Profile?) {
        val profile = profile?: getProfile()
        // With both the argument and the live value null, nothing is updated.
        profile?:return

        profile.name?.let { name ->
            nameState.set(name)
            nameLabel.set(name)
            membershipSettings.sttSectionLabel.set(getResString(R.string.partner_personalsettings, name))
        }
        // Both badges show the same profile; they differ only in click action, details dialog here
        // and photo picker below.
        contactsDetailsState.set(NameBadgeViewModel(WeakReference(this), profile, false, null) {
            openGroupDetails()
        })
        groupDetailsState.set(NameBadgeViewModel(WeakReference(this), profile, false, null) {
            choosePhotoBackground()
        })
        val isGroup = profile.group
        this.isGroup.set(isGroup)
        // a group is empty when nobody but the current user is a member
        val isGroupEmpty = (isGroup && (profile.members ?: emptyList()).minus(Authentication.getDeviceUser()).isEmpty())
        this.isGroupEmpty.set( isGroupEmpty )
        isNotGroup.set(!isGroupEmpty)
        if(isGroupEmpty) {
            backgroundJob("bg-PVM.updateUI.contactsNotGroups") {
                val notGroup = MembershipRepository.getNotGroups()
                val hasNotGroups = notGroup.isNotEmpty()
                notGroupsFlag.uiSet(hasNotGroups)
            }
        }

        val code = profile.groupconnectcode
        // Every occurrence of the placeholder string in the deeplink template is replaced by the
        // code.
        val deeplink = if (code.isNullOrBlank()) ""
        else getResString(R.string.app_deeplink_connect)
            .replace(getResString(R.string.app_deeplink_connect_placeholder), code)
        groupConnectCode.set(deeplink)

        // The reset button stays enabled but shows loading while resetting; copy and share are
        // disabled instead.
        groupResetCodeButton.set(SettingItemViewModel(WeakReference(this),"groupResetCode",
            iconRes = R.drawable.ic_round_sync_24,
            onClick = { startResetGroupCode() },
            state = if(resetting) ButtonStatus.ENABLED_LOADING else ButtonStatus.ENABLED_ON))

        val state = if(resetting) ButtonStatus.DISABLED else ButtonStatus.ENABLED_ON
        groupLinkCopyButton.set(SettingItemViewModel(WeakReference(this),"groupLinkCopy",
            iconRes = R.drawable.ic_round_content_copy_24,
            onClick = { copyLink() },
            state = state))
        groupLinkShareButton.set(SettingItemViewModel(WeakReference(this),"groupLinkShare",
            iconRes = R.drawable.ic_round_share_24,
            onClick = { shareLink() },
            state = state))

        groupAddContactButton.set(SettingItemViewModel(WeakReference(this),"groupAddContact",
            iconRes = R.drawable.ic_round_person_add_24,
            onClick = { addContacts() }))
    }

    override fun alarmSettingsPersonalModified() {
        launchGlobalBackgroundJob("bg-global(10)-settingsAtPartnerModified", 10) {
            // `findLevelSave` builds the settings for `puid`, which the repository then inserts or
            // updates.
            val settings = membershipSettings.findLevelSave(puid)
            AlarmSettingsRepository.insertOrUpdate("partnerModified", settings, true)
        }
    }

    suspend fun loadSettings() = PerformanceTracer.traceSafe("PVM.loadSettings", logError = true) {
        val sp = membershipSettings
        // Collects stored settings for just this `puid` and loads them into the membership
        // section.
        sp.loadSettings(AlarmSettingsRepository.collectSettings(null, listOf(puid)), true, null)
    }

    override fun onCleared() {
        val trace = PerformanceTracer.start("PVM.onCleared")
        super.onCleared()
        instance = null
        // Unbinds the rows and every item `updateUI` set, so the bound items drop their links to
        // this view model.
        ListItem.unbindList(itemList)
        ListItem.unbind(groupResetCodeButton)
        ListItem.unbind(groupLinkCopyButton)
        ListItem.unbind(groupLinkShareButton)
        ListItem.unbind(groupAddContactButton)
        membershipSettings.onDetached()
        ListItem.unbind(contactsDetailsState)
        ListItem.unbind(groupDetailsState)
        trace.stop()
    }

    private fun choosePhotoBackground() {
        // Picking a photo suspends until the picker returns, so it runs off the click handler.
        backgroundJob("bg-PVM.startChoosePhoto") {
            choosePhoto()
        }
    }

    suspend fun choosePhoto() = PerformanceTracer.traceSafe("PVM.choosePhoto", logError = true) {
        getProfile()?.let { profile ->
            val uri = NavigationHelper.pickPhoto().await()
            // When no bytes can be read from the chosen uri, nothing is stored and no badge is
            // notified.
            AvatarUtils.readImageBytes(uri)?.let {
                ProfileRepository.setGroupProperties(profile, null, it)

                // Badges for `puid` get the new bytes directly rather than waiting for a profile
                // emission.
                NameBadgeViewModel.notifyBadges(puid, it)
            }
        }
    }

    private fun addContacts() {
        // Preselects current members: the `puid` of each `MemberLeaveItem` row.
        ContactSelectorViewModel.selectedPuids = itemList.filter { it is MemberLeaveItem }.map {
            (it as MemberLeaveItem).profile.puid
        }
        // The callback is stored on the selector's companion and runs when the selector returns
        // its chosen members.
        ContactSelectorViewModel.processResult = { members ->
            // the chosen contacts are added to the group first
            AddMembersMessageCoroutine.execute(members, this)
            onMain {
                // `isGroupEmpty` still holds the state from before the add: a group that had
                // others reloads this screen with the same ids, while an empty one closes it.
                if(!isGroupEmpty.get()) {
                    try {
                        NavigationHelper.navigateToFragment("partnerReload", R.id.action_partnerFragment_to_partnerFragment,
                            bundleOf("app.bralatra.PUID" to puid, *extraParams.toTypedArray()))
                    } catch(t: Throwable) {
                        WTApplication.reportError(t,"2522",true)
                    }
                } else {
                    closePartner()
                }
            }
        }
        NavigationHelper.navigateToFragment("partnerToAddContact", R.id.contactSelectorDialog)
    }

    /**
     * Pops two back-stack entries; a failure on the second pop is only logged.
     */
    private fun closePartner() {
        val activity = NavigationHelper.navController
        activity.popBackStack()
        try {
            activity.popBackStack()
        } catch(t: Throwable) {
            WTApplication.logError(t, "7573")
        }
    }

    private fun shareLink() {
        AlarmSettingsContactItemViewModel.shareText(groupConnectCode.get())
    }

    private fun copyLink() {
        // A null value copies nothing; an empty deeplink is still copied and the toast still
        // shows, even when no clipboard service is returned.
        val raw = groupConnectCode.get()
        raw?.let {
            val clipboard = ContextCompat.getSystemService(NavigationHelper.getAppContext(), ClipboardManager::class.java)
            clipboard?.setPrimaryClip(
                ClipData.newPlainText(
                    getResString(R.string.membership_mycode_copylabel),
                    raw
                )
            )
            DialogHelper.showToastResource(R.string.settings_sharelink_copied)
        }
    }

    fun startResetGroupCode() {
        backgroundJob("startResetGroupCode") {
            // asks for confirmation first
            ResetGroupCodeCoroutine.execute(this@PartnerViewModel)
        }
    }
    suspend fun resetGroupCode() = PerformanceTracer.traceSuspend("PVM.resetGroupCode") {
        // Throws before `resetting` is set, so the buttons stay unchanged when no profile is
        // loaded.
        val profile = getProfile() ?: throw IllegalStateException("NULL profile: resetGroupCode")
        resetting = true
        // Redraws on the main thread before the write so the loading and disabled states appear.
        onMain { updateUI(null) }
        val trace = PerformanceTracer.start("CCH.createOrRemoveConnectionCodeGroup")
        // The new code is `g` followed by the result of `generateId(1)`.
        val code = "g" + generateId(1)
        ProfileRepository.setGroupConnectCode(profile, code)
        trace.stop()
        resetting = false
        onMain { updateUI(null) }
    }

    /**
     * Supplies the GUID pair to the base class as navigation extras.
     */
    override fun getExtras(): List<Pair<String, Any>>? {
        return extraParams
    }

    /**
     * Destination used by the floating action button.
     */
    override fun fabNavId(): Int {
        return actionId
    }

    /** Rebuilds the member rows of the group (or of the partnership) from the profile. */
    internal suspend fun updateMembers(profile: Profile?) = UpdateMembersCoroutine.execute(profile, this)

    /**
     * Current live value only; there is no load or wait here.
     */
    fun getProfile(): Profile? {
        return profileLive.value
    }

    companion object {
        private const val KEY = "partner"
        @JvmField var instance: WeakReference<PartnerViewModel>? = null
    }

    class Factory (val puid: String, val guid: String) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds a `PartnerViewModel` from the stored ids, whatever `modelClass` asks
            // for.
            return PartnerViewModel(puid, guid) as T
        }
    }

}
