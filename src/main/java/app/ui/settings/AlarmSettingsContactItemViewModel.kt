/*
 * Backs one row of an alarm's contact settings list: a contact, the owner row ("me"), a share-link
 * row ("cc") or a "nocontact" placeholder, picked by itemId, which also picks the layout.
 * Construction applies default presets for the id, then a background job loads the row's name,
 * profile badge and membership badges. updateUi rebuilds every button view model from the mutable
 * flags rescueAlarmOn, rescueOn, rescueSettings and shareLinkId. Each click changes a flag, calls
 * updateUi again and then notifyPresetUpdated, which asks the host list view model (reached
 * through the EditAlarmViewModel root) to re-read presets; buildPresets turns the same flags back
 * into a preset.
 */
package app.ui.settings

import android.content.ClipData
import android.content.ClipboardManager
import androidx.activity.resString
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import alarm.AlarmPresets
import app.bralatra.recycler.BindingListAdapter
import app.bralatra.navigation.ActivityTracker
import app.bralatra.navigation.NavigationHelper
import app.bralatra.coroutines.backgroundJob
import app.bralatra.coroutines.uiSet
import app.bralatra.coroutines.uiSetField
import app.bralatra.coroutines.uiTask
import db.PerformanceTracer
import model.ListItem
import app.bralatra.engine.PreferenceHelper
import app.bralatra.engine.DialogHelper as ToastHelper
import app.bralatra.lite.R
import ui.ButtonState
import ids.generateId
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import app.bralatra.viewmodel.EditAlarmViewModel
import badges.BadgeSize
import badges.NameBadgeViewModel
import membership.Membership
import profile.Profile
import profile.ProfileRepository
import profile.ProfileRepositoryOwn
import alarmlist.MembershipsListItemViewModel
import java.lang.ref.WeakReference

/**
 * The root view model is held weakly, and contactInfo may be null for the special rows, which then
 * need an explicit itemId.
 */
class AlarmSettingsContactItemViewModel(rootViewModel: WeakReference<WTViewModelBase>, val contactInfo: Membership?, itemId: String?) :
        NestedViewModel<WTViewModelBase>(
                rootViewModel
        ) {
    companion object ShareHelper {

        /**
         * A null string returns before any intent is built; otherwise a plain-text send intent is
         * opened through a chooser, using the current activity from ActivityTracker as its
         * context.
         */
        fun shareText(stringToShare: String?) {
            if (stringToShare == null) return
            val appContext = ActivityTracker.currentActivity()
            ShareCompat.IntentBuilder(appContext)
                    .setText(stringToShare)
                    .setType("text/plain")
                    .startChooser()
        }

        /**
         * Yields null when the root is gone or is not an EditAlarmViewModel, so callers using ?.
         * skip the notification.
         */
        private fun getHost(vm: AlarmSettingsContactItemViewModel): AlarmSettingsContactListViewModel? {
            return vm.getRootViewModel()?.editingPresets
        }

    }


    /**
     * Id precedence is the explicit itemId, then the membership guid; with neither, error throws
     * an IllegalStateException during construction.
     */
    val itemId: String = itemId ?: contactInfo?.guid() ?: error("Valami azonosítóra csak szükség lenne!")

    /**
     * Derived only from itemId, so toggling flags or loading the title never changes this hash.
     */
    override val contentHash: Int
        get() = itemId.hashCode()

    /**
     * Null means no link; the create button sets it to "a" plus a generated id, and the delete
     * button clears it.
     */
    var shareLinkId: String? = null

    override val uid: String
        get() = itemId

    /**
     * The cc check runs first, then nocontact, and every other id uses the contact list layout.
     */
    override val layoutId: Int
        get() = if (isCcItem) R.layout.item_editalarm_sharelinks else if (isNoContact) R.layout.item_editalarm_nocontactplaceholer else R.layout.item_editalarm_contactlist

    var rescueAlarmOn = false
    var rescueOn = false
    /**
     * Reads itemId during initialization, so itemId must stay declared above these flags.
     */
    val isCcItem = (this.itemId == "cc")
    val isNoContact = (this.itemId == "nocontact")
    /**
     * Starts from the last stored rescue seconds; init replaces it through applyPresets.
     */
    var rescueSettings: DurationValue = DurationValue(
            PreferenceHelper.getLastRescueSec()
    )

    /**
     * Shows the loading text until loadName sets the resolved name.
     */
    @JvmField
    val title = ObservableField(
            resString(R.string.common_loading)
    )
    /**
     * Set by loadName to whether any membership badges were found.
     */
    val isLoading = ObservableBoolean(false)
    val contactItems = ObservableField<List<NameBadgeViewModel>>()
    val events: BindingListAdapter<ListItem> = BindingListAdapter()
    @JvmField
    val shareLink = ObservableField("")
    @JvmField
    val hasShareLink = ObservableBoolean(false)
    @JvmField
    val isShowing = ObservableBoolean()
    @JvmField
    val contactItem = ObservableField<NameBadgeViewModel>()
    @JvmField
    val shareLinkCreateButton = ObservableField<SettingItemViewModel>()
    @JvmField
    val shareLinkCopyButton = ObservableField<SettingItemViewModel>()
    @JvmField
    val shareLinkShareButton = ObservableField<SettingItemViewModel>()
    @JvmField
    val rescueAlarmButton = ObservableField<SettingItemViewModel>()
    @JvmField
    val rescueButton = ObservableField<SettingItemViewModel>()
    @JvmField
    val rescueIntervalButton = ObservableField<SettingItemViewModel>()
    @JvmField
    val rescueSecOrMinButton = ObservableField<SettingItemViewModel>()

    @JvmField
    val nocontactDescription = if (isNoContact) resString(R.string.description_nocontactitem) else null

    private val rescueIntervalController = NumberPickerViewModel(rootViewModelRef)

    /**
     * Runs after every property initializer above, so the button closures built by updateUi can
     * use rescueIntervalController. Presets are applied before the load starts, because loadName
     * calls buildPresets.
     */
    init {
        applyPresets(
                AlarmPresets.Preset.default(
                        AlarmPresets.Operation.CREATE,
                        this.itemId
                )
        )
        backgroundJob("bg-editItemLoadName") {
            loadName(this@AlarmSettingsContactItemViewModel)
        }
    }

    /**
     * Detaches the nested badge view models first, then clears the list and unbinds each button
     * field, so no binding keeps this row alive.
     */
    override fun onDetached() {
        contactItems.get()?.forEach { it.onDetached() }
        contactItems.set(null)
        events.markAllDestroyed()
        ListItem.unbind(contactItem)
        ListItem.unbind(rescueAlarmButton)
        ListItem.unbind(rescueButton)
        ListItem.unbind(rescueIntervalButton)
        ListItem.unbind(rescueSecOrMinButton)
        ListItem.unbind(shareLinkShareButton)
        ListItem.unbind(shareLinkCopyButton)
        ListItem.unbind(shareLinkCreateButton)
    }

    override fun refresh() {
        updateUi()
    }

    /**
     * Needs the alarm flag on, and a cc row also needs a link; for example, a cc row with the
     * alarm on but shareLinkId null returns false.
     */
    val canSave: Boolean
        get() = rescueAlarmOn && (!isCcItem || shareLinkId != null)


    /**
     * A preset without rescueSec falls back to the last stored seconds. Ends with updateUi but
     * does not notify the host.
     */
    fun applyPresets(presets: AlarmPresets.Preset) {
        rescueAlarmOn = presets.isOn(
                AlarmPresets.Feature.ALARM
        )
        rescueOn = presets.isOn(
                AlarmPresets.Feature.RESCUE
        )
        val secs: Int? = presets.rescueSec
        rescueSettings = DurationValue(
                secs ?: PreferenceHelper.getLastRescueSec()
        )
        updateUi()
    }

    /**
     * Rescue seconds are written only while rescue is on; otherwise the preset gets null.
     */
    fun buildPresets(): AlarmPresets.Preset = AlarmPresets.Preset.create(
            itemId,
            rescueAlarmOn,
            rescueOn,
            if (rescueOn) rescueSettings.seconds else null
    )


    fun getRootViewModel(): EditAlarmViewModel? = rootViewModelRef.get() as? EditAlarmViewModel

    /**
     * Sort key: prefix 0 for the owner, 1 for a link, 2 when either flag is on, else 3, followed
     * by the lowercased title or the unknown label; for example, a plain row titled "Home" with
     * both flags off gives "3home".
     */
    fun getKey(): String = StringBuilder().run {
        val x = if (AlarmPresets.Preset.isForOwner(itemId)) 0 else if (AlarmPresets.Preset.isForLink(itemId)) 1 else if (rescueAlarmOn || rescueOn) 2 else 3
        val name = title.get().takeUnless { it.isNullOrBlank() } ?: NavigationHelper.unknownLabel.value
        append(x).append(name.lowercase()).toString()
    }

    /**
     * Counts as enabled unless the root reports canModify false, so a missing root or a null value
     * leaves the buttons enabled.
     */
    fun isRescueEnabled(): Boolean = getRootViewModel()?.canModify?.get() != false

    /**
     * Builds fresh SettingItemViewModel instances on each call rather than mutating the old ones;
     * the body runs inside PerformanceTracer.start, whose result is returned.
     */
    fun updateUi(): Unit? = PerformanceTracer.start("ASCIVM.updateUI" ) {
            val hasLink = isCcItem && shareLinkId != null
            // The share-link item is only shown once a link exists
            isShowing.set(rescueOn && (!isCcItem || hasLink))
            // Disabled when the root forbids changes, otherwise selected or off by rescueAlarmOn;
            // a click flips the flag, rebuilds the buttons and notifies the host.
            rescueAlarmButton.set(
                    SettingItemViewModel(
                            rootViewModelRef,
                            "sttRescueAlarm",
                            iconRes = R.drawable.ic_round_alarm_24,
                            state = if (!isRescueEnabled()) ButtonState.DISABLED else if (rescueAlarmOn) ButtonState.ENABLED_SELECTED else ButtonState.ENABLED_OFF,
                            onClick = {
                                rescueAlarmOn = !rescueAlarmOn
                                updateUi()
                                notifyPresetUpdated(this@AlarmSettingsContactItemViewModel)
                            }
                    )
            )
            rescueButton.set(
                    SettingItemViewModel(
                            rootViewModelRef,
                            "sttRescueRescue",
                            iconRes = R.drawable.ic_round_support_24,
                            state = if (!isRescueEnabled()) ButtonState.DISABLED else if (rescueOn) ButtonState.ENABLED_SELECTED else ButtonState.ENABLED_OFF,
                            onClick = {
                                rescueOn = !rescueOn
                                updateUi()
                                notifyPresetUpdated(this@AlarmSettingsContactItemViewModel)
                            }
                    )
            )
            // Picker bounds depend on the unit: 1 to 120 in minutes, 15 to 7200 in seconds,
            // starting from the current display value; the chosen number goes to an
            // IntSelectionHandler built for this row.
            rescueIntervalButton.set(
                    SettingItemViewModel(
                            rootViewModelRef,
                            "sttRescueInterval",
                            value = rescueSettings.displayValue.toString(),
                            onClick = {
                                val inMinutes = rescueSettings.inMinutes
                                rescueIntervalController.showNumberPicker(
                                        "rescueInterval",
                                        rescueSettings.displayValue,
                                        if (inMinutes) 1 else 15,
                                        if (inMinutes) 120 else 7200,
                                        IntSelectionHandler(this@AlarmSettingsContactItemViewModel)
                                )
                            },
                            state = if (isRescueEnabled()) ButtonState.ENABLED_ON else ButtonState.DISABLED
                    )
            )

            // Flipping the unit also stores the current seconds through PreferenceHelper, which is
            // where new rows read their starting rescue value.
            rescueSecOrMinButton.set(
                    SettingItemViewModel(
                            rootViewModelRef,
                            "sttRescueSecOrMin",
                            value = resString(if (rescueSettings.inMinutes) R.string.common_min else R.string.common_sec),
                            onClick = {
                                rescueSettings.inMinutes = !rescueSettings.inMinutes
                                PreferenceHelper.setLastRescueSec(
                                        rescueSettings.seconds
                                )
                                updateUi()
                                notifyPresetUpdated(this@AlarmSettingsContactItemViewModel)
                            },
                            state = if (isRescueEnabled()) ButtonState.ENABLED_ON else ButtonState.DISABLED
                    )
            )
            if (isCcItem) {
                hasShareLink.set(shareLinkId != null)
                // Captured when the buttons are built, so a click acts as create when there was no
                // link and as delete when there was one; updateUi after each click refreshes it.
                val isCurrentlySharing = hasShareLink.get()
                // Creating turns the alarm on and rescue off and fills the deep link by replacing
                // the placeholder in the link template with the new id; deleting turns the alarm
                // off and empties the link text.
                shareLinkCreateButton.set(
                        SettingItemViewModel(
                                rootViewModelRef,
                                "sttShareLinkCreateOrDelete",
                                iconRes = if (isCurrentlySharing) R.drawable.ic_round_delete_outline_24 else R.drawable.ic_round_add_link_24,
                                onClick = {
                                    rescueAlarmOn = !isCurrentlySharing
                                    rescueOn = false
                                    shareLinkId = if (isCurrentlySharing) null else "a${generateId(1)}"
                                    val link = shareLinkId
                                    shareLink.set(if (link.isNullOrBlank()) "" else resString(R.string.app_deeplink_connect).replace(resString(R.string.app_deeplink_connect_placeholder), link))
                                    updateUi()
                                    notifyPresetUpdated(this@AlarmSettingsContactItemViewModel)
                                },
                                state = if (!isRescueEnabled()) ButtonState.DISABLED_NOBG else if (isCurrentlySharing) ButtonState.ENABLED_NOBG else ButtonState.ENABLED_ON
                        )
                )
                // Copies the current link text under a labelled clip; if the clipboard service is
                // null nothing is copied, but the toast is still shown.
                shareLinkCopyButton.set(
                        SettingItemViewModel(
                                rootViewModelRef,
                                "sttShareLinkCopy",
                                iconRes = R.drawable.ic_round_content_copy_24,
                                onClick = {
                                    shareLink.get()?.let {
                                        val clipboardManager = ContextCompat.getSystemService(NavigationHelper.getAppContext(), ClipboardManager::class.java)
                                        clipboardManager?.setPrimaryClip(ClipData.newPlainText(resString(R.string.settings_sharelink_copylabel), it))
                                        ToastHelper.showToastResource(R.string.settings_sharelink_copied)
                                    }
                                }
                        )
                )
                // Hands the current link text to shareText, which does nothing for null.
                shareLinkShareButton.set(
                        SettingItemViewModel(
                                rootViewModelRef,
                                "sttShareLinkShare",
                                iconRes = R.drawable.ic_round_share_24,
                                onClick = {
                                    ShareHelper.shareText(shareLink.get())
                                }
                        )
                )
            }
    }

    /**
     * Runs as a background job owned by the given row, and does nothing when getHost finds no
     * host.
     */
    fun notifyPresetUpdated(ths: AlarmSettingsContactItemViewModel) {
        ths.backgroundJob("bg-ASCIVM.onPresetUpdated") {
            getHost(ths)?.onPresetUpdated()
        }
    }

    /**
     * Skipped entirely for cc rows, whose content is the share link rather than a profile.
     */
    private suspend fun loadName(ths: AlarmSettingsContactItemViewModel): Unit? = PerformanceTracer.start("ASCIVM.loadName" ) {
            if (!ths.isCcItem) {
                var hasContact = false
                var loadedProfile: Profile? = null
                val name: String
                // The owner row formats its title from the user's own profile name or its default.
                if (ths.itemId == "me") {
                    val myProfile = ProfileRepositoryOwn.getMyProfile()
                    loadedProfile = myProfile
                    name = resString(R.string.settings_me, myProfile.nameOrDefault())
                } else {
                    var profileName: String? = null
                    val guid = ths.contactInfo?.puid
                    // Only a membership with a puid counts as a real contact; otherwise the name
                    // falls back to the unknown label.
                    if (guid != null) {
                        hasContact = true
                        loadedProfile = ProfileRepository.getProfile(guid)
                        profileName = loadedProfile?.name
                    }
                    name = profileName.takeUnless { it.isNullOrBlank() } ?: NavigationHelper.unknownLabel.value
                }
                // Written on the UI thread through uiSetField, since this runs in a background
                // job.
                ths.title.uiSetField(name)
                // Without a loaded profile, an empty one keyed by itemId still gives the badge
                // something to show.
                val profile = loadedProfile ?: Profile.createEmpty(ths.itemId)
                ths.contactItem.set(NameBadgeViewModel(ths.rootViewModelRef, profile, false, BadgeSize.Medium))
                // Notifies the host on the UI thread only when the preset built from the current
                // flags can be saved to guids.
                if (ths.buildPresets().canSaveToGuids()) {
                    uiTask {
                        getHost(ths)?.onPresetUpdated()
                    }
                }
                // Membership badges are loaded only for real contacts, never for the owner row.
                if (hasContact) {
                    val memberships = MembershipsListItemViewModel.getMemberNameBadges(profile, ths.rootViewModelRef)
                    ths.isLoading.uiSet(memberships.isNotEmpty())
                    ths.contactItems.uiSetField(memberships)
                }
            }
    }

}
