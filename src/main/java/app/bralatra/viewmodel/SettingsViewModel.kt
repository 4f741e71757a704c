package app.bralatra.viewmodel

import android.text.format.DateUtils
import android.view.View
import androidx.activity.q_2
import androidx.core.os.bundleOf
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import alarm.AlarmDayFilter
import alarm.AlarmRepository
import alarm.settings.AlarmSettingsRepository
import app.bralatra.alarm.settings.BralatraAlarmSetting
import firebase.Analytics
import firebase.DeviceUid
import badges.NameBadgeViewModel
import app.bralatra.deviceuser.DeviceUserRepository
import app.bralatra.engine.AvatarUtils
import app.bralatra.engine.Events
import app.bralatra.engine.PreferenceHelper
import app.bralatra.engine.SysMessageListProvider
import app.bralatra.engine.TaskRunner
import app.bralatra.engine.UpgradeDialog
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.BuildConfig
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.perf.PerformanceTracer
import profile.ProfileRepository
import app.bralatra.settings.NofsAware
import app.bralatra.sysmessage.SysMessageItemViewModel
import app.bralatra.ui.common.ItemState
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

class SettingsViewModel : WTViewModelBase(), NofsAware {
    companion object {
        // Weak reference to the live instance, cleared in onCleared()
        private var instance: WeakReference<SettingsViewModel>? = null
    }

    private val userDataRepository = DeviceUserRepository()
    private val profileRepository = ProfileRepository()

    val personalSettings = AlarmSettingsPersonalViewModel(
        this,
        index = 3,
        mylevel = BralatraAlarmSetting.AlarmLevel.USER,
        title = q_2.n(R.string.settingsscreen_personalstt_dialogtitle),
    )

    val ownProfile: LiveData<String>

    val personalProfile: LiveData<NameBadgeViewModel?>

    init {
        val ownProfileData = ProfileRepository().ownProfile()
        // A null profile gives an empty name, and names are shown trimmed.
        ownProfile = ownProfileData.map { (it?.name ?: "").trim() }
        // No badge exists until a profile is loaded.
        personalProfile = ownProfileData.map { u ->
            if (u == null) {
                null
            } else {
                NameBadgeViewModel(
                    q_2.d(this@SettingsViewModel),
                    u,
                    false,
                    null,
                    ::onNameBadgeClick,
                )
            }
        }
    }

    val messagesEnabled: Boolean = true

    val sections = ObservableField<List<SysMessageItemViewModel>>()

    val eventPlans = ObservableField<List<EventPlanItem>>()

    val fullVersionItem: ObservableField<SettingItemViewModel> = ObservableField()
    val messagesItem: ObservableField<SettingItemViewModel> = ObservableField()

    val alarmSettingsItem: ObservableField<SettingItemViewModel> = ObservableField()
    val connectionItem: ObservableField<SettingItemViewModel> = ObservableField()
    val timeFormatItem: ObservableField<SettingItemViewModel> = ObservableField()
    val firstDayItem: ObservableField<SettingItemViewModel> = ObservableField()
    val themeItem: ObservableField<SettingItemViewModel> = ObservableField()

    val backupItem: ObservableField<SettingItemViewModel> = ObservableField()
    val restoreItem: ObservableField<SettingItemViewModel> = ObservableField()
    val eventPlanItem: ObservableField<SettingItemViewModel> = ObservableField()
    val reportItem: ObservableField<SettingItemViewModel> = ObservableField()

    val restoreDescription: String = q_2.n(R.string.description_restoreonlyfull)
    /**
     * Displayed version followed by the edition tag (lite or full).
     */
    val versionText: String =
        "v0.1.119 ${q_2.n(if (BuildConfig.FLAVOR == "lite") R.string.versiontag_lite else R.string.versiontag_full)}"

    init {
        // Cleared again in onCleared.
        instance = q_2.d(this)

        // A device-user event reloads the data from preferences; this registration is removed in
        // onCleared.
        Events.WTBus.registerToBus(this, Events.DeviceUserDataEvent::class.java) {
            reloadDataFromPref()
        }

        hb.b_2.L(DeviceUserRepository.Companion::reloadOwnDeviceUserDataFromServer, "Settings.reloadOwnDeviceUserDataFromServer")
        hb.b_2.L(::loadSettings, "loadUserSettings")
        hb.b_2.L(::loadEventPlan, "loadEventPlan")

        // Fills every item once, so the fields hold values before any observer below fires.
        updateUI()

        userDataRepository.getConnectedEmail().observeInVM(this) {
            updateUI()
        }
        userDataRepository.getOwnConnectCode().observeInVM(this) {
            updateUI()
        }
        SysMessageListProvider.conditionsList.observeInVM(this) {
           updateUI()
        }
        SysMessageListProvider.messageCount.observeInVM(this) {
            updateUI()
        }
        SysMessageListProvider.actionCount.observeInVM(this) {
            updateUI()
        }
    }

    /**
     * Returns Unit on success and null on failure; errors are reported and not rethrown, and the
     * trace is stopped in both cases.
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

    private fun onNameBadgeClick(view: View) {
        try {
            // The inner catch reports failures from picking and saving the photo, and the outer
            // one reports failures from launching the coroutine itself.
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

    private suspend fun choosePhoto(): Unit? {
        val trace = PerformanceTracer.start("SVM.choosePhoto")
        val onError: ((Throwable) -> Unit)? = {}
        val result: Unit? = try {
            val uri = NavigationHelper.pickPhoto().await()
            val bytes = AvatarUtils.readImageBytes(uri)
            // If no bytes could be read, nothing is saved and no badge is notified.
            if (bytes != null) {
                profileRepository.updateOwnDeviceNameAndAvatar("file", null, bytes)
                // Badges for this device are updated with the same bytes right after they are
                // stored.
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

    private suspend fun loadEventPlan(): Unit? {
        val trace = PerformanceTracer.start("SVM.loadEventPlan")
        val result: Unit? = try {
            // Only the load runs on IO; the repository lookups and mapping below run on the
            // caller's dispatcher.
            val scheduledAlarms = withContext(Dispatchers.IO + WTApplication.exceptionHandler) {
                EventPlanLoadJob.load()
            }
            val alarmRepository = AlarmRepository()
            // Items are sorted by next scheduled time, earliest first; an alarm that is missing
            // from the repository, or has a blank title, still gets an item with the no-title
            // label.
            val localEventPlans = scheduledAlarms
                .map { sa -> sa to alarmRepository.get(sa.alarmid) }
                .sortedBy { (sa, _) -> sa.currentScheduledMillis }
                .map { (sa, alarm) ->
                    EventPlanItem(
                        q_2.d(this@SettingsViewModel),
                        sa.scheduledalarmid,
                        sa.currentScheduledMillis,
                        alarm?.title?.takeIf { !it.isBlank() } ?: NavigationHelper.noTitleLabel,
                        sa.badge(),
                    )
                }
            // Applied directly when already running on the main thread, otherwise switched to it
            val mainDispatcher = Dispatchers.Main
            // The direct path needs both the thread name and the dispatcher's string form to
            // match; if either check fails, the update goes through withContext on Main.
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

    suspend fun onNameFocusChanged(hasFocus: Boolean, text: String) {
        val trace = PerformanceTracer.start("SVM.onNameFocusChanged")
        TaskRunner.run("onNameFocusChanged") {
            // A save happens only when focus is lost with non-blank text, and the trimmed name is
            // what is stored.
            if (!hasFocus && text.trim().isNotBlank()) {
                profileRepository.updateOwnDeviceNameAndAvatar("name", text.trim(), null)
            }
        }
        trace.stop()
    }

    // Default values in the Personal settings box
    private suspend fun loadSettings(): Unit? {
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
        // Runs in GlobalScope, so the save is not cancelled when this view model is cleared;
        // failures are reported, never rethrown.
        GlobalScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
            coroutineScope {
                val jobName = "job-bg-global(10)-settingsAtSettingsModified"
                try {
                    // 10 * 1000L = 10,000 ms; on timeout, the cancellation exception is caught
                    // below and reported under jobName like any other failure.
                    withTimeout(10 * 1000L) {
                        // If there is no personal setting for this device, a USER-level default is
                        // saved instead, so a save is always written.
                        val setting = personalSettings.getSettingFor(DeviceUid.get())
                            ?: BralatraAlarmSetting.nullDefault(DeviceUid.get(), BralatraAlarmSetting.AlarmLevel.USER)
                        AlarmSettingsRepository.insertOrUpdate("globalModified", setting, true)
                    }
                } catch (t: Throwable) {
                    WTApplication.reportError(t, jobName, false)
                }
            }
        }
    }

    override fun onCleared() {
        val trace = PerformanceTracer.start("SVM.onCleared")
        // The base class is cleared first, then the bus registration, the media player and every
        // item field are released.
        super.onCleared()
        instance = null
        Events.WTBus.unregisterFromBus(this)
        personalSettings.destroyMediaPlayer()
        // The section list is cleared with clearListField, while each single item field uses
        // clearField.
        NestedViewModel.clearListField(sections)
        NestedViewModel.clearField(fullVersionItem)
        NestedViewModel.clearField(messagesItem)
        NestedViewModel.clearField(alarmSettingsItem)
        NestedViewModel.clearField(connectionItem)
        NestedViewModel.clearField(timeFormatItem)
        NestedViewModel.clearField(firstDayItem)
        NestedViewModel.clearField(themeItem)
        NestedViewModel.clearField(backupItem)
        NestedViewModel.clearField(restoreItem)
        NestedViewModel.clearField(eventPlanItem)
        NestedViewModel.clearField(reportItem)
        trace.stop()
    }

    fun updateUI() {
        val trace = PerformanceTracer.start("SVM.updateUI")

        val messageText = q_2.n(R.string.settingsscreen_button_fullversion)
        fullVersionItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsFullversion",
            title = messageText,
            iconClass = R.drawable.ic_diamond_fill0_wght400_grad0_opsz48,
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "NONE")
                GlobalScope.launch(Dispatchers.Main + WTApplication.exceptionHandler) {
                    UpgradeDialog.show("ui-globalUI(10)-showUpgradeDialog", 10, 1)
                }
            },
            state = ItemState.ENABLED_ON,
        ))

        // A missing count is treated as 0 throughout this item.
        val actionCount = SysMessageListProvider.actionCount.value ?: 0
        // Pending actions take precedence over plain messages: with 2 actions and 5 messages the
        // formatted action string for 2 is shown; with 0 actions and 5 messages the value is "5";
        // with neither it shows the empty text.
        val messagesValue = if (actionCount > 0) {
            q_2.n(R.string.settingsscreen_button_messages_value, SysMessageListProvider.actionCount.value ?: 0)
        } else if ((SysMessageListProvider.messageCount.value ?: 0) > 0) {
            SysMessageListProvider.messageCount.value.toString()
        } else {
            q_2.n(R.string.settingsscreen_button_messages_empty)
        }
        messagesItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsMessages",
            title = q_2.n(R.string.settingsscreen_button_messages_title),
            value = messagesValue,
            iconClass = R.drawable.ic_round_inbox_24,
            onClick = {
                NavigationHelper.navigate("messagesDialog", R.id.action_settingsFragment_to_messagesDialog)
            },
            state = if ((SysMessageListProvider.messageCount.value ?: 0) > 0) ItemState.ENABLED_ON else ItemState.DISABLED,
            highlighted = (SysMessageListProvider.actionCount.value ?: 0) > 0,
        ))

        alarmSettingsItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsAlarmsettings",
            title = q_2.n(R.string.settingsscreen_button_alarmsettings),
            iconClass = R.drawable.ic_round_tune_24,
            onClick = {
                personalSettings.prepareDialog()
                NavigationHelper.navigate(
                    "allsettingsDialogFromSettings",
                    R.id.action_settingsFragment_to_allPersonalSettingsDialog,
                )
            },
        ))

        // A null or blank connect code shows the connection as off.
        val connectCode = userDataRepository.getOwnConnectCode().value
        connectionItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsConnection",
            title = q_2.n(R.string.settingsscreen_button_connection),
            value = q_2.n(if (connectCode.isNullOrBlank()) R.string.settings_value_off else R.string.settings_value_on),
            iconClass = R.drawable.ic_round_link_24,
            onClick = {
                NavigationHelper.navigate(
                    "connectDialogFromSettings",
                    R.id.action_settingsFragment_to_connectDialog,
                    bundleOf("app.bralatra.SIMPLECONNECTION" to true),
                )
            },
        ))

        // A missing key means system default; checking contains() first keeps an explicit choice
        // distinct from the default, which is shown as its own value.
        val is24h = if (PreferenceHelper.Prefs.contains("is24h")) PreferenceHelper.is24h() else null
        val timeFormatValue = q_2.n(
            when (is24h) {
                true -> R.string.settingsscreen_button_1224_24
                false -> R.string.settingsscreen_button_1224_12
                null -> R.string.settings_value_sysdefault
            }
        )
        timeFormatItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settings1224",
            title = q_2.n(R.string.settingsscreen_button_1224_title),
            value = timeFormatValue,
            iconClass = R.drawable.ic_round_access_time_24,
            onClick = {
                val current = if (PreferenceHelper.Prefs.contains("is24h")) PreferenceHelper.is24h() else null
                // Cycles system default -> 12h -> 24h -> system default
                val next: Boolean? = when (current) {
                    true -> null
                    false -> true
                    null -> false
                }
                if (next != null) {
                    PreferenceHelper.Prefs.put("is24h" to next)
                } else {
                    PreferenceHelper.Prefs.remove("is24h")
                }
                PreferenceHelper.cachedIs24h = PreferenceHelper.is24h()!!
                Analytics.setUserPropertyBoolean("is_24", PreferenceHelper.cachedIs24h)
                Events.SettingChangedEvent("1224").post()
                updateUI()
            },
        ))

        // As with is24h, a missing firstDay key means system default, and the day name is shown
        // only for an explicit choice.
        val firstDay = if (PreferenceHelper.Prefs.contains("firstDay")) PreferenceHelper.firstDay() else null
        val firstDayValue = if (firstDay == null) {
            q_2.n(R.string.settings_value_sysdefault)
        } else {
            DateUtils.getDayOfWeekString(firstDay, DateUtils.LENGTH_LONG)
        }
        firstDayItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsFirstday",
            title = q_2.n(R.string.settingsscreen_button_firstday),
            value = firstDayValue,
            iconClass = R.drawable.ic_round_calendar_today_24,
            onClick = {
                val current = if (PreferenceHelper.Prefs.contains("firstDay")) PreferenceHelper.firstDay() else null
                val days = AlarmDayFilter.dayOfWeekList()
                // Cycles system default -> each day of the week in turn -> system default
                val next: Int? = when {
                    current == null -> days.first()
                    // Steps by numeric value, not by position in the list, so this relies on the
                    // days being consecutive integers; once the last day is reached the next press
                    // removes the key and the item shows the system default again.
                    current != days.last() -> current + 1
                    else -> null
                }
                if (next != null) {
                    PreferenceHelper.Prefs.put("firstDay" to next)
                } else {
                    PreferenceHelper.Prefs.remove("firstDay")
                }
                PreferenceHelper.cachedFirstDay = PreferenceHelper.firstDay()!!
                Analytics.setUserPropertyInt("first_day", PreferenceHelper.cachedFirstDay)
                Events.SettingChangedEvent("firstDay").post()
                updateUI()
            },
        ))

        // A stored value of 1 means light and 2 means dark; any other value is shown as the system
        // default.
        val theme = PreferenceHelper.theme()
        val themeValue = q_2.n(
            when (theme) {
                1 -> R.string.settingsscreen_button_theme_light
                2 -> R.string.settingsscreen_button_theme_dark
                else -> R.string.settings_value_sysdefault
            }
        )
        themeItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsTheme",
            title = q_2.n(R.string.settingsscreen_button_theme_title),
            value = themeValue,
            iconClass = R.drawable.ic_round_palette_24,
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "THEME")
                GlobalScope.launch(Dispatchers.Main + WTApplication.exceptionHandler) {
                    UpgradeDialog.show("ui-globalUI(10)-showUpgradeDialog", 10, 3)
                }
            },
            state = ItemState.ENABLED_ON_LOCKED_IF_LITE,
        ))

        val email = userDataRepository.getConnectedEmail().value
        // When a backup email is connected, the address itself is the shown value.
        val backupValue = if (email.isNullOrBlank()) q_2.n(R.string.settings_value_off) else email
        backupItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsBackup",
            title = q_2.n(R.string.settingsscreen_button_backup),
            value = backupValue,
            iconClass = R.drawable.ic_round_cloud_upload_24,
            onClick = {
                NavigationHelper.navigate(
                    "emailBackupFragment",
                    R.id.action_settingsFragment_to_emailBackupFragment,
                    bundleOf("app.bralatra.ISBACKUP" to true),
                )
            },
        ))

        restoreItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsRestore",
            title = q_2.n(R.string.settingsscreen_button_restore),
            iconClass = R.drawable.ic_round_cloud_download_24,
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "RESTORE")
                GlobalScope.launch(Dispatchers.Main + WTApplication.exceptionHandler) {
                    UpgradeDialog.show("ui-globalUI(10)-showUpgradeDialog", 10, 4)
                }
            },
            state = ItemState.ENABLED_ON_LOCKED_IF_LITE,
        ))

        // A null list counts as 0, which shows the empty text and disables the item.
        val eventPlanCount = eventPlans.get()?.size ?: 0
        eventPlanItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsEventPlan",
            title = q_2.n(R.string.settingsscreen_button_planlist),
            value = if (eventPlanCount == 0) q_2.n(R.string.common_empty) else eventPlanCount.toString(),
            iconClass = R.drawable.ic_round_format_list_numbered_24,
            onClick = {
                NavigationHelper.navigate("eventPlanDialog", R.id.action_settingsFragment_to_eventPlanDialog)
            },
            state = if (eventPlanCount == 0) ItemState.DISABLED else ItemState.ENABLED_ON,
        ))

        reportItem.set(SettingItemViewModel(
            parent = q_2.d(this),
            viewmodelname = "settingsReport",
            title = q_2.n(R.string.settingsscreen_button_report),
            iconClass = R.drawable.ic_round_bug_report_24,
            onClick = {
                NavigationHelper.navigate(
                    "feedbackDialog",
                    R.id.feedbackDialog,
                    bundleOf("app.bralatra.ISREPORT" to true),
                )
            },
        ))

        val conditions = SysMessageListProvider.conditionsList.value ?: emptyList()
        val sectionItems = conditions.map {
            SysMessageItemViewModel(
                it.id,
                it.title,
                it.text,
                it.isTask,
                it.icon,
                it.actionText,
                it.intents,
                this@SettingsViewModel,
            )
        }
        // The replaced item view models are destroyed after the new list is set
        val oldSections = sections.get()?.toList()
        sections.set(sectionItems)
        // On the first call the field still holds null, so there is nothing to destroy; the old
        // items are released only after the new list is in place.
        oldSections?.forEach { it.destroy() }

        trace.stop()
    }
}
