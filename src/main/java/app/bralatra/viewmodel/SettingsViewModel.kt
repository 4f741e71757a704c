/*
 * Builds the state behind a settings screen: the own profile name and badge, system message
 * sections, a time-sorted list of scheduled alarms, and a fixed set of setting rows, each with a
 * title, value, icon, click action and state. At construction it registers for device-user events
 * and starts background loads of server user data, personal alarm settings and the event plan. It
 * then observes repository and message-count LiveData so that each change reruns updateUI, which
 * rebuilds every row from current preferences and counts. Row clicks navigate to a dialog, start
 * the edition upgrade flow, or write a preference and call updateUI again. onCleared undoes the
 * registration, releases the personal settings media player and detaches section and row view
 * models.
 */
package app.bralatra.viewmodel

import android.text.format.DateUtils
import android.view.View
import androidx.activity.resString
import model.ListItem
import profile.ProfileRepositoryOwn
import app.bralatra.engine.launchEditionUpgrade
import app.bralatra.data.room.RoomDB
import androidx.core.os.bundleOf
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import alarm.AlarmDayFilter
import alarm.AlarmRepository
import alarm.settings.AlarmSettingsRepository
import alarm.settings.AlarmSettings as BralatraAlarmSetting
import firebase.AnalyticsLogger.Analytics
import firebase.DeviceUid
import badges.NameBadgeViewModel
import app.bralatra.deviceuser.DeviceUserRepository
import app.bralatra.engine.AvatarUtils
import app.bralatra.engine.Events
import app.bralatra.engine.PreferenceHelper
import app.bralatra.engine.SysMessageListProvider
import util.CoroutineUtils as TaskRunner
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import db.PerformanceTracer
import profile.ProfileRepository
import app.bralatra.sysmessage.SysMessageItemViewModel
import ui.ButtonState as ItemState
import app.ui.settings.AlarmSettingsPersonalViewModel
import app.ui.settings.EventPlanItem
import app.ui.settings.SettingItemViewModel
import app.bralatra.viewmodel.EventPlanLoadJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.lang.ref.WeakReference

/**
 * Implements AlarmSettingsListener, so personal setting edits arrive through
 * alarmSettingsPersonalModified, which saves them outside viewModelScope.
 */
class SettingsViewModel : WTViewModelBase(), AlarmSettingsListener {
    companion object {
        // Weak reference to the live instance, cleared in onCleared()
        @JvmField var instance: WeakReference<SettingsViewModel>? = null
    }

    /**
     * Supplies connectedEmail and ownConnectCode, which drive the backup and connection rows; it
     * is reloaded from preferences whenever a DeviceUserDataEvent arrives.
     */
    private val userDataRepository = DeviceUserRepository()
    /**
     * Used only for writes of the own name and avatar; reading the profile in the init block goes
     * through a separate ProfileRepositoryOwn instance.
     */
    private val profileRepository = ProfileRepositoryOwn()

    /**
     * Filled by loadSettings, saved by alarmSettingsPersonalModified, registered before the
     * all-settings dialog opens, and has its media player destroyed in onCleared.
     */
    @JvmField val personalSettings = AlarmSettingsPersonalViewModel(
        this,
        rootType = 1,
        editorLevel = BralatraAlarmSetting.AlarmLevel.USER,
        sttsection = resString(R.string.settingsscreen_personalstt_dialogtitle),
    )

    /**
     * Trimmed own name, or an empty string when either the profile or its name is null.
     */
    @JvmField val ownProfile: LiveData<String>

    /**
     * Null while there is no own profile, so the badge can be hidden without a placeholder object.
     */
    @JvmField val personalProfile: LiveData<NameBadgeViewModel?>

    init {
        // Both derived LiveData map the same source, so name and badge always come from the same
        // profile emission; androidx map only runs its function while the result has an active
        // observer.
        val ownProfileData = ProfileRepositoryOwn().ownProfile()
        ownProfile = ownProfileData.map { (it?.name ?: "").trim() }
        // A new NameBadgeViewModel is built for every emission; it holds this view model only
        // through a WeakReference and routes clicks to onNameBadgeClick.
        personalProfile = ownProfileData.map { u ->
            if (u == null) {
                null
            } else {
                NameBadgeViewModel(
                    WeakReference(this@SettingsViewModel),
                    u,
                    false,
                    null,
                    ::onNameBadgeClick,
                )
            }
        }
    }

    @JvmField val messagesEnabled: Boolean = true

    /**
     * Replaced as a whole by updateUI; every item that leaves the list gets onDetached, and
     * onCleared detaches the last list and sets null.
     */
    @JvmField val sections = ObservableField<List<SysMessageItemViewModel>>()

    /**
     * Written only by loadEventPlan, and always followed by updateUI, because its size sets the
     * event plan row's value and enabled state.
     */
    @JvmField val eventPlans = ObservableField<List<EventPlanItem>>()

    /**
     * Each row field gets a new SettingItemViewModel on every updateUI call and is unbound through
     * ListItem.unbind in onCleared.
     */
    @JvmField val fullVersionItem: ObservableField<SettingItemViewModel> = ObservableField()
    @JvmField val messagesItem: ObservableField<SettingItemViewModel> = ObservableField()

    @JvmField val alarmSettingsItem: ObservableField<SettingItemViewModel> = ObservableField()
    @JvmField val connectionItem: ObservableField<SettingItemViewModel> = ObservableField()
    @JvmField val timeFormatItem: ObservableField<SettingItemViewModel> = ObservableField()
    @JvmField val firstDayItem: ObservableField<SettingItemViewModel> = ObservableField()
    @JvmField val themeItem: ObservableField<SettingItemViewModel> = ObservableField()

    @JvmField val backupItem: ObservableField<SettingItemViewModel> = ObservableField()
    @JvmField val restoreItem: ObservableField<SettingItemViewModel> = ObservableField()
    @JvmField val eventPlanItem: ObservableField<SettingItemViewModel> = ObservableField()
    @JvmField val reportItem: ObservableField<SettingItemViewModel> = ObservableField()

    /**
     * Resolved once at construction, so it does not follow a later locale change while the view
     * model lives.
     */
    @JvmField val restoreDescription: String = resString(R.string.description_restoreonlyfull)
    /**
     * Displayed version followed by the edition tag (lite or full).
     */
    @JvmField val versionText: String =
        "v0.1.119 ${resString(if (R::class.java.name.startsWith("app.bralatra.lite.")) R.string.versiontag_lite else R.string.versiontag_full)}"

    /**
     * Runs after all property initializers above it, so every row field and personalSettings exist
     * before updateUI is called here.
     */
    init {
        instance = WeakReference(this)

        // The handler switches to the main thread before reloading user data from preferences;
        // reloadDataFromPref reports its own errors instead of throwing into the bus.
        Events.WTBus.registerToBus(this, Events.DeviceUserDataEvent::class.java) {
            withContext(Dispatchers.Main) { reloadDataFromPref() }
        }

        // The three loads start concurrently and are not awaited, so they finish in no fixed
        // order; the event plan load calls updateUI itself when its list is ready.
        TaskRunner.launchNamed({ DeviceUserRepository.reloadOwnDeviceUserDataFromServer() }, "Settings.reloadOwnDeviceUserDataFromServer")
        TaskRunner.launchNamed({ loadSettings() }, "loadUserSettings")
        TaskRunner.launchNamed({ loadEventPlan() }, "loadEventPlan")

        // The first build happens before any load finishes, so the event plan row starts with a
        // count of 0 and shows as empty and disabled.
        updateUI()

        // Each of the five observed sources reruns the full updateUI, which rebuilds every row
        // rather than only the one that depends on the changed value.
        observeInVM(userDataRepository.connectedEmail) {
            updateUI()
        }
        observeInVM(userDataRepository.ownConnectCode) {
            updateUI()
        }
        observeInVM(SysMessageListProvider.conditionsList) {
           updateUI()
        }
        observeInVM(SysMessageListProvider.messageCount) {
            updateUI()
        }
        observeInVM(SysMessageListProvider.actionCount) {
            updateUI()
        }
    }

    /**
     * Returns Unit on success and null after reporting a failure; since the catch never rethrows,
     * the trace is stopped on both paths. choosePhoto, loadEventPlan and loadSettings follow the
     * same pattern.
     */
    private fun reloadDataFromPref(): Unit? {
        val trace = PerformanceTracer.start("SVM.reloadDataFromPref")
        val result: Unit? = try {
            userDataRepository.reloadOwnDeviceUserDataFromPref()
            Unit
        } catch (t: Throwable) {
            WTApplication.reportError(t, "SVM.reloadDataFromPref", false)
            null
        }
        trace.stop()
        return result
    }

    /**
     * The outer catch covers failure to launch the coroutine; errors inside choosePhoto are
     * reported by the inner catch under their own label.
     */
    private fun onNameBadgeClick(view: View) {
        try {
            viewModelScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
                try {
                    choosePhoto()
                } catch (t: Throwable) {
                    WTApplication.reportError(t, "bg-SVM.startChoosePhoto", false)
                }
            }
        } catch (t: Throwable) {
            WTApplication.reportError(t, "SVM.onNameBadgeClick", false)
        }
    }

    /**
     * Suspends until a photo is picked, then reads its bytes; when the bytes are null nothing is
     * stored and Unit is still returned. On success the avatar is saved with a null name, and
     * badges for this device's uid are told about the new bytes.
     */
    suspend fun choosePhoto(): Unit? {
        val trace = PerformanceTracer.start("SVM.choosePhoto")
        val onError: ((Throwable) -> Unit)? = {}
        val result: Unit? = try {
            val uri = NavigationHelper.pickPhoto().await()
            val bytes = AvatarUtils.readImageBytes(uri)
            if (bytes != null) {
                profileRepository.updateOwnDeviceNameAndAvatar("file", null, bytes)
                NameBadgeViewModel.notifyBadges(DeviceUid.get(), bytes)
            }
            Unit
        } catch (t: Throwable) {
            WTApplication.reportError(t, "SVM.choosePhoto", false)
            onError?.invoke(t)
            null
        }
        trace.stop()
        return result
    }

    /**
     * Reads all scheduled alarms on the IO dispatcher, pairs each with its alarm, and sorts
     * ascending by currentScheduledMillis. For example entries scheduled at 300 and 100 yield the
     * 100 item first; equal times keep database order because sortedBy is stable.
     */
    suspend fun loadEventPlan(): Unit? {
        val trace = PerformanceTracer.start("SVM.loadEventPlan")
        val result: Unit? = try {
            val scheduledAlarms = withContext(Dispatchers.IO + WTApplication.exceptionHandler) {
                RoomDB.instance("SVM.load").scheduledAlarmDao().getAll()
            }
            // get is called once per scheduled alarm on the caller's dispatcher, not inside the IO
            // block; a missing alarm or blank title falls back to the untitled label.
            val alarmRepository = AlarmRepository()
            val localEventPlans = scheduledAlarms
                .map { sa -> sa to alarmRepository.get(sa.alarmid) }
                .sortedBy { (sa, _) -> sa.currentScheduledMillis }
                .map { (sa, alarm) ->
                    EventPlanItem(
                        WeakReference(this@SettingsViewModel),
                        sa.scheduledalarmid,
                        sa.currentScheduledMillis,
                        alarm?.title?.takeIf { !it.isBlank() } ?: NavigationHelper.untitledLabel.value,
                        sa.badge(),
                    )
                }
            // Applied directly when already running on the main thread, otherwise switched to it
            val mainDispatcher = Dispatchers.Main
            // Both branches set the list before calling updateUI, so the event plan row counts the
            // new list rather than the old one.
            if (Thread.currentThread().name == "main" && mainDispatcher.toString() == "MainViewModel") {
                eventPlans.set(localEventPlans)
                updateUI()
            } else {
                withContext(mainDispatcher + WTApplication.exceptionHandler) {
                    eventPlans.set(localEventPlans)
                    updateUI()
                }
            }
            Unit
        } catch (t: Throwable) {
            WTApplication.reportError(t, "SVM.loadEventPlan", false)
            null
        }
        trace.stop()
        return result
    }

    /**
     * Saves only when the field loses focus and the trimmed text is not blank; for example "  Ann
     * " is stored as "Ann", while an empty field leaves the stored name unchanged.
     */
    suspend fun onNameFocusChanged(hasFocus: Boolean, text: String) {
        val trace = PerformanceTracer.start("SVM.onNameFocusChanged")
        TaskRunner.run("onNameFocusChanged") {
            if (!hasFocus && text.trim().isNotBlank()) {
                profileRepository.updateOwnDeviceNameAndAvatar("name", text.trim(), null)
            }
        }
        trace.stop()
    }

    // Default values in the Personal settings box
    suspend fun loadSettings(): Unit? {
        // On success the value returned by personalSettings.loadSettings becomes the result;
        // settings are collected with both filters null.
        val trace = PerformanceTracer.start("SVM.loadSettings")
        val result: Unit? = try {
            personalSettings.loadSettings(AlarmSettingsRepository.collectSettings(null, null), true, null)
        } catch (t: Throwable) {
            WTApplication.reportError(t, "SVM.loadSettings", false)
            null
        }
        trace.stop()
        return result
    }

    /**
     * Called when the personal settings are modified.
     * Saves them in a global background job limited to 10 seconds.
     */
    override fun alarmSettingsPersonalModified() {
        // Launched in GlobalScope rather than viewModelScope, so the save continues after the
        // screen is cleared; every modification starts its own job, and overlapping saves are not
        // ordered.
        GlobalScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
            coroutineScope {
                val jobName = "job-bg-global(10)-settingsAtSettingsModified"
                try {
                    // A save taking longer than 10 000 ms throws a timeout cancellation, which the
                    // catch reports under jobName like any other failure.
                    withTimeout(10 * 1000L) {
                        val setting = personalSettings.findLevelSave(DeviceUid.get())
                        AlarmSettingsRepository.insertOrUpdate("globalModified", setting, true)
                    }
                } catch (t: Throwable) {
                    WTApplication.reportError(t, jobName, false)
                }
            }
        }
    }

    /**
     * Clearing the instance and unregistering from the bus come first, so no later event reloads
     * data into a cleared view model; sections are detached before being set to null.
     */
    override fun onCleared() {
        val trace = PerformanceTracer.start("SVM.onCleared")
        super.onCleared()
        instance = null
        Events.WTBus.unregister(this)
        personalSettings.destroyMediaPlayer()
        sections.get()?.forEach { it.onDetached() }
        sections.set(null)
        ListItem.unbind(fullVersionItem)
        ListItem.unbind(messagesItem)
        ListItem.unbind(alarmSettingsItem)
        ListItem.unbind(connectionItem)
        ListItem.unbind(timeFormatItem)
        ListItem.unbind(firstDayItem)
        ListItem.unbind(themeItem)
        ListItem.unbind(backupItem)
        ListItem.unbind(restoreItem)
        ListItem.unbind(eventPlanItem)
        ListItem.unbind(reportItem)
        trace.stop()
    }

    /**
     * Rebuilds every row from current LiveData values and preferences on each call; values read
     * with ?: 0 or emptyList() count as absent until their source has emitted.
     */
    fun updateUI() {
        val trace = PerformanceTracer.start("SVM.updateUI")

        val messageText = resString(R.string.settingsscreen_button_fullversion)
        fullVersionItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsFullversion",
            title = messageText,
            iconRes = R.drawable.ic_diamond_fill0_wght400_grad0_opsz48,
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "NONE")
                GlobalScope.launch(Dispatchers.Main + WTApplication.exceptionHandler) {
                    // The full version, theme and restore rows all open the same upgrade flow on
                    // the main dispatcher, differing only in the analytics label and the last
                    // argument.
                    launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 1)
                }
            },
            state = ItemState.ENABLED_ON,
        ))

        // The value prefers the action count, then the plain message count, then the empty text.
        // For example actionCount 0 and messageCount 3 shows "3"; the row state depends only on
        // messageCount, so actionCount 2 with messageCount 0 shows the action text on a disabled
        // row.
        val actionCount = SysMessageListProvider.actionCount.value ?: 0
        val messagesValue = if (actionCount > 0) {
            resString(R.string.settingsscreen_button_messages_value, SysMessageListProvider.actionCount.value ?: 0)
        } else if ((SysMessageListProvider.messageCount.value ?: 0) > 0) {
            SysMessageListProvider.messageCount.value.toString()
        } else {
            resString(R.string.settingsscreen_button_messages_empty)
        }
        messagesItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsMessages",
            title = resString(R.string.settingsscreen_button_messages_title),
            value = messagesValue,
            iconRes = R.drawable.ic_round_inbox_24,
            onClick = {
                NavigationHelper.navigate("messagesDialog", R.id.action_settingsFragment_to_messagesDialog)
            },
            state = if ((SysMessageListProvider.messageCount.value ?: 0) > 0) ItemState.ENABLED_ON else ItemState.DISABLED,
        ))

        alarmSettingsItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsAlarmsettings",
            title = resString(R.string.settingsscreen_button_alarmsettings),
            iconRes = R.drawable.ic_round_tune_24,
            onClick = {
                personalSettings.registerInstance()
                NavigationHelper.navigate(
                    "allsettingsDialogFromSettings",
                    R.id.action_settingsFragment_to_allPersonalSettingsDialog,
                )
            },
        ))

        // A null or blank connect code shows as off; any other code shows as on.
        val connectCode = userDataRepository.ownConnectCode.value
        connectionItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsConnection",
            title = resString(R.string.settingsscreen_button_connection),
            value = resString(if (connectCode.isNullOrBlank()) R.string.settings_value_off else R.string.settings_value_on),
            iconRes = R.drawable.ic_round_link_24,
            onClick = {
                NavigationHelper.navigate(
                    "connectDialogFromSettings",
                    R.id.action_settingsFragment_to_connectDialog,
                    bundleOf("app.bralatra.SIMPLECONNECTION" to true),
                )
            },
        ))

        // A missing "is24h" key means system default and is kept as null, separate from an
        // explicit false.
        val is24h = if (PreferenceHelper.EncryptedPrefs.contains("is24h")) PreferenceHelper.is24h() else null
        val timeFormatValue = resString(
            when (is24h) {
                true -> R.string.settingsscreen_button_1224_24
                false -> R.string.settingsscreen_button_1224_12
                null -> R.string.settings_value_sysdefault
            }
        )
        timeFormatItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settings1224",
            title = resString(R.string.settingsscreen_button_1224_title),
            value = timeFormatValue,
            iconRes = R.drawable.ic_round_access_time_24,
            onClick = {
                val current = if (PreferenceHelper.EncryptedPrefs.contains("is24h")) PreferenceHelper.is24h() else null
                // Cycles system default -> 12h -> 24h -> system default
                val next: Boolean? = when (current) {
                    // Clicks step through the three states: with no key the next value is false,
                    // false becomes true, and true removes the key.
                    true -> null
                    false -> true
                    null -> false
                }
                if (next != null) {
                    // Removing the key, not storing a value, is what makes the next build read
                    // null and show system default; after the write the cached flag is refreshed,
                    // reported to analytics, announced with a StatusChangedEvent and the rows
                    // rebuilt.
                    PreferenceHelper.EncryptedPrefs.put("is24h" to next)
                } else {
                    PreferenceHelper.EncryptedPrefs.remove("is24h")
                }
                PreferenceHelper.is24h = PreferenceHelper.is24h()!!
                Analytics.setUserPropertyBoolean("is_24", PreferenceHelper.is24h)
                Events.StatusChangedEvent("1224").post()
                updateUI()
            },
        ))

        // DateUtils.getDayOfWeekString takes a java.util.Calendar day constant and returns the
        // full localized day name.
        val firstDay = if (PreferenceHelper.EncryptedPrefs.contains("firstDay")) PreferenceHelper.firstDay() else null
        val firstDayValue = if (firstDay == null) {
            resString(R.string.settings_value_sysdefault)
        } else {
            DateUtils.getDayOfWeekString(firstDay, DateUtils.LENGTH_LONG)
        }
        firstDayItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsFirstday",
            title = resString(R.string.settingsscreen_button_firstday),
            value = firstDayValue,
            iconRes = R.drawable.ic_round_calendar_today_24,
            onClick = {
                val current = if (PreferenceHelper.EncryptedPrefs.contains("firstDay")) PreferenceHelper.firstDay() else null
                val days = AlarmDayFilter.dayOfWeekList()
                // Cycles system default -> each day of the week in turn -> system default
                val next: Int? = when {
                    // No key gives the list's first day, any day before the last gives current +
                    // 1, and the last day removes the key. If the list were 1 to 7, then null goes
                    // to 1, 1 to 2, and 7 back to system default; every day is reached only when
                    // the list holds consecutive ascending values.
                    current == null -> days.first()
                    current != days.last() -> current + 1
                    else -> null
                }
                if (next != null) {
                    // Written and removed the same way as the time format, followed by the cached
                    // value refresh, analytics, a StatusChangedEvent and updateUI.
                    PreferenceHelper.EncryptedPrefs.put("firstDay" to next)
                } else {
                    PreferenceHelper.EncryptedPrefs.remove("firstDay")
                }
                PreferenceHelper.firstDay = PreferenceHelper.firstDay()!!
                Analytics.setUserPropertyInt("first_day", PreferenceHelper.firstDay)
                Events.StatusChangedEvent("firstDay").post()
                updateUI()
            },
        ))

        // Night mode 1 shows light and 2 dark; any other value shows system default. Clicking this
        // row never changes the theme itself but opens the upgrade flow.
        val theme = PreferenceHelper.getNightMode()
        val themeValue = resString(
            when (theme) {
                1 -> R.string.settingsscreen_button_theme_light
                2 -> R.string.settingsscreen_button_theme_dark
                else -> R.string.settings_value_sysdefault
            }
        )
        themeItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsTheme",
            title = resString(R.string.settingsscreen_button_theme_title),
            value = themeValue,
            iconRes = R.drawable.ic_round_palette_24,
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "THEME")
                GlobalScope.launch(Dispatchers.Main + WTApplication.exceptionHandler) {
                    launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 3)
                }
            },
            state = ItemState.ENABLED_ON_LOCKED_IF_LITE,
        ))

        // The backup row shows the connected email itself, or off when it is null or blank.
        val email = userDataRepository.connectedEmail.value
        val backupValue = if (email.isNullOrBlank()) resString(R.string.settings_value_off) else email
        backupItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsBackup",
            title = resString(R.string.settingsscreen_button_backup),
            value = backupValue,
            iconRes = R.drawable.ic_round_cloud_upload_24,
            onClick = {
                NavigationHelper.navigate(
                    "emailBackupFragment",
                    R.id.action_settingsFragment_to_emailBackupFragment,
                    bundleOf("app.bralatra.ISBACKUP" to true),
                )
            },
        ))

        // Restore has no value text and always opens the upgrade flow, with its state locked on
        // the lite edition.
        restoreItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsRestore",
            title = resString(R.string.settingsscreen_button_restore),
            iconRes = R.drawable.ic_round_cloud_download_24,
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "RESTORE")
                GlobalScope.launch(Dispatchers.Main + WTApplication.exceptionHandler) {
                    launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 4)
                }
            },
            state = ItemState.ENABLED_ON_LOCKED_IF_LITE,
        ))

        // Counts the list most recently set by loadEventPlan; until that load finishes the count
        // is 0, so the row reads empty and is disabled.
        val eventPlanCount = eventPlans.get()?.size ?: 0
        eventPlanItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsEventPlan",
            title = resString(R.string.settingsscreen_button_planlist),
            value = if (eventPlanCount == 0) resString(R.string.common_empty) else eventPlanCount.toString(),
            iconRes = R.drawable.ic_round_format_list_numbered_24,
            onClick = {
                NavigationHelper.navigate("eventPlanDialog", R.id.action_settingsFragment_to_eventPlanDialog)
            },
            state = if (eventPlanCount == 0) ItemState.DISABLED else ItemState.ENABLED_ON,
        ))

        // Opens the feedback dialog with the report flag set to true.
        reportItem.set(SettingItemViewModel(
            rootViewModel = WeakReference(this),
            key = "settingsReport",
            title = resString(R.string.settingsscreen_button_report),
            iconRes = R.drawable.ic_round_bug_report_24,
            onClick = {
                NavigationHelper.navigate(
                    "feedbackDialog",
                    R.id.feedbackDialog,
                    bundleOf("app.bralatra.ISREPORT" to true),
                )
            },
        ))

        // A null conditions list is treated as empty, so sections becomes an empty list rather
        // than null.
        val conditions = SysMessageListProvider.conditionsList.value ?: emptyList()
        val sectionItems = conditions.map {
            SysMessageItemViewModel(
                it.msgCode,
                it.message,
                it.title,
                it.canDismiss,
                it.action,
                it.actionMessage,
                it.phoneSpecificIntents ?: emptyList<Any>(),
                this@SettingsViewModel,
            )
        }
        // The replaced item view models are destroyed after the new list is set
        val oldSections = sections.get()?.toList()
        // The new list is published before the old items are detached, so the bound views never
        // observe a list of detached items.
        sections.set(sectionItems)
        oldSections?.forEach { it.onDetached() }

        trace.stop()
    }
}
