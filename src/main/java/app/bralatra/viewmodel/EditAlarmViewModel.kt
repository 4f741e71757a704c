package app.bralatra.viewmodel

import androidx.core.app.NotificationManagerCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.savedstate.SavedStateRegistryOwner
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.transition.WtaFragment
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EditAlarmViewModel(
    savedStateHandle: SavedStateHandle,
    val alarmId: String?,
    val notificationId: Int?,
    title: String?,
    val fragmentRef: WeakReference<WtaFragment>
) : WTViewModelBase(), SettingsModifiedListener {

    private var reloadPending = false
    private var matchingSource: AlarmSettings? = null

    companion object {
        fun keyFor(alarmId: String) = "time-$alarmId"
    }

    /**
     * Opening from a notification with no alarm id still counts as an existing alarm.
     */
    private val isNewAlarm: Boolean = alarmId == null && notificationId == null
    private var currentAlarmId = alarmId
    var deleting: Boolean = false

    private var hourMinute = Pair(0, 0)

    init {
        try {
            if (alarmId != null) {
                val manager = NotificationManagerCompat.from(NavigationHelper.getAppContext())
                AppLog.log("CHANNEL_ID_MESSAGE_ALARM_CHANGED-cancel")
                // Opening the editor clears the notification posted under this alarm's tag, and
                // the one passed in by notificationId.
                manager.cancel(alarmId, -203)
            }
            if (notificationId != null) {
                val manager = NotificationManagerCompat.from(NavigationHelper.getAppContext())
                AppLog.log("CHANNEL_NOTIFICATION-cancel")
                manager.cancel(null, notificationId)
            }
            val manager = NotificationManagerCompat.from(NavigationHelper.getAppContext())
            AppLog.log("CHANNEL_ISSUES-cancel")
            // This one is cleared on every open, whether or not any id was given.
            manager.cancel(null, -300)
            savedStateHandle.set("AID", alarmId)
            savedStateHandle.set("SID", notificationId)
        } catch (ex: Throwable) {
            WTApplication.reportError(ex, "EAVM.init", false)
        }
    }

    private val titleTextChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            try {
                val newTitleText = (titleText.get() ?: "").trim()
                // Blank titles are compared as the untitled label. A read-only alarm showing that
                // placeholder therefore doesn't count as edited.
                val currentAlarmTitle = alarm.value?.title.takeUnless { it.isNullOrBlank() } ?: NavigationHelper.untitledLabel()
                if (newTitleText != currentAlarmTitle.trim()) {
                    refresh()
                }
            } catch (ex: Throwable) {
                WTApplication.reportError(ex, "titleTextChangedCallback", false)
            }
        }
    }

    fun buildTimeText(): String = TimeFormatter.formatTime(hourMinute.toMillisFromHour())
    fun buildSummaryText(): String = TimeFormatter.formatSummary(hourMinute.toMillisFromHour())

    /**
     * These initializers read hourMinute, so hourMinute must stay declared above them. Declared
     * below, it would still be null when they run. At this point they format 00:00 until the first
     * alarm emission.
     */
    val timeText = ObservableField(buildTimeText())
    val summaryText = ObservableField(buildSummaryText())
    val titleText = ObservableField("")
    /**
     * A new alarm starts editable and owned. Existing alarms get both values from the first
     * emission.
     */
    val canModify = ObservableBoolean(isNewAlarm)
    val isOwn = ObservableBoolean(isNewAlarm)
    val loadingState = ObservableBoolean(false)
    val canSave = ObservableBoolean(false)
    val leaveAction = ObservableField<SettingItemViewModel?>()

    val dateFilterEnabled = ObservableBoolean(false)
    val fromDateAction = ObservableField<SettingItemViewModel?>()
    val toDateAction = ObservableField<SettingItemViewModel?>()
    val timeWarning = ObservableField("")
    val colorRes = ObservableField(R.color.green_turnoffbtn)

    private var initialLoadDone = false
    private var turnOffPending = false

    val dayPicker = SwitchListViewModel(listener = this)
    val editingPresets = AlarmSettingsContactListViewModel(listener = this)
    val settingsSection = AlarmSettingsPersonalViewModel(
        settingsModifiedListener = this,
        protectionLevel = 1,
        alarmLevel = AlarmLevel.ALARM,
        canModify = { canModify.get() },
        isOwn = { isOwn.get() }).also { it.initialize() }

    val alarm: LiveData<Alarm>
    private var fromCalendar: Calendar? = null
    private var toCalendar: Calendar? = null

    // about 1000 years ahead of the current time
    val maxDateMillis = System.currentTimeMillis() + TimeConstants.timeOffset + 31536000000000L

    fun updateDateFields(curAlarm: Alarm?) {
        if (curAlarm == null) return
        val dayFilterValue = AlarmDayFilter.toFilterDayDbValue(dayPicker.data)
        val dateFilter = AlarmDateFilter(fromCalendar?.timeInMillis, toCalendar?.timeInMillis)
        val dateFilterValue = dateFilter.toFilterDateValue()
        // This is the real next occurrence with both the date and day filters applied. It is null
        // when none is left, which is the "never" warning below.
        val nextOccuranceMillis = AlarmTimeCalculator.nextOccurrence(curAlarm.copy(
            filterDate = dateFilterValue,
            filterDay = dayFilterValue
        ), hourMinute)

        // This is the same calculation with the date filter removed. If both dates format equally,
        // the from-date changes nothing and its item is styled as off.
        val forecastStr = AlarmTimeCalculator.nextOccurrence(curAlarm.copy(
            filterDate = "",
            filterDay = AlarmDayFilter.toFilterDayDbValue(dayPicker.data)), hourMinute)?.let { TimeFormatter.formatDate(it, false) } ?: ""

        val nextOccuranceStr = nextOccuranceMillis?.let { TimeFormatter.formatDate(it, false) } ?: ""
        val equalDates = forecastStr == nextOccuranceStr

        val dateFilterActive = !dayPicker.data.isOff()
        this.dateFilterEnabled.set(dateFilterActive)
        if (!dateFilterActive) {
            // With no days selected, the end date is dropped but the start date is kept.
            this.toCalendar = null
        }
        val foreverSet = nextOccuranceMillis == null
        val nextOccuranceStrForReal = nextOccuranceMillis?.let { TimeFormatter.formatDate(it, false) }
        val fromStr = fromCalendar?.timeInMillis?.let { TimeFormatter.formatDate(it, false) }

        this.timeWarning.set(if (dateFilterActive) {
            when {
                foreverSet -> {
                    ResourceText.get(R.string.settings_timewarning_never)
                }
                // This warns when the chosen start date is not the day the alarm will actually
                // ring first.
                fromStr != null && nextOccuranceStrForReal != fromStr -> {
                    ResourceText.get(R.string.settings_timewarning_diffstart_recurring,
                        nextOccuranceStrForReal.takeUnless { it.isNullOrBlank() } ?: NavigationHelper.unknownLabel())
                }
                else -> ""
            }
        } else "")

        val minSafeTime = System.currentTimeMillis() + TimeConstants.timeOffset + 1
        val toCal = max(minSafeTime, toCalendar?.timeInMillis ?: maxDateMillis)
        val fromCalSafe = min(maxDateMillis - 1, fromCalendar?.timeInMillis ?: (System.currentTimeMillis() + TimeConstants.timeOffset))
        val dateFilterPast = maxDateMillis

        fromDateAction.set(SettingItemViewModel(
            vm = WeakReference(this),
            text = "sttDatefilterFrom",
            value = ((fromStr.takeIf { dateFilterActive } ?: nextOccuranceStrForReal ?: ResourceText.get(R.string.main_title_today)).lowercase()),
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "ALARM_FROM_TO")
                GlobalScope.launch(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
                    DialogHelper.showUpgradeDialog("ui-globalUI(10)-showUpgradeDialog", 10)
                }
            },
            onEditValue = {
                fromCalendar = null
                refresh()
                updateDateFields(alarm.value)
            },
            style = if (!canModify.get()) SettingStyle.DISABLED_LOCKED_IF_LITE
                    else if (equalDates) SettingStyle.ENABLED_OFF_LOCKED_IF_LITE
                    else SettingStyle.ENABLED_ON_LOCKED_IF_LITE
        ))

        toDateAction.set(SettingItemViewModel(
            vm = WeakReference(this),
            text = "sttDatefilterTo",
            value = ((toCalendar?.timeInMillis?.takeIf{it < dateFilterPast}?.let{TimeFormatter.formatDate(it, false) } ?: ResourceText.get(R.string.common_forever)).lowercase()),
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "ALARM_FROM_TO")
                GlobalScope.launch(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
                    DialogHelper.showUpgradeDialog("ui-globalUI(10)-showUpgradeDialog", 10)
                }
            },
            onEditValue = {
                toCalendar = null
                refresh()
                updateDateFields(alarm.value)
            },
            style = if (!canModify.get()) SettingStyle.DISABLED_LOCKED_IF_LITE
                    else if (toCalendar == null) SettingStyle.ENABLED_OFF_LOCKED_IF_LITE
                    else SettingStyle.ENABLED_ON_LOCKED_IF_LITE
        ))
    }

    suspend fun reloadSettingsPersonal(e: Alarm?) = PerformanceTracer.traceSuspend("EAVM.reloadSettingsPersonal") {
        CoroutineUtils.run("reloadSettingsPersonal") {
            val alarmid = currentAlarmId
            when {
                alarmid == null -> {
                    // Loading settings needs an alarm id. This is reached only if no alarm has
                    // been emitted yet and none was passed in.
                    throw IllegalStateException("Alarmid nélkül próbálunk beállítást betölteni...")
                }
                // With no alarm given, settings are rebuilt from the presets currently being
                // edited, with member ids mapped through puidFromMuidOrGuid.
                e == null -> {
                    val presets = AlarmPresets.editingPresets(editingPresets)
                    val isShared = presets.isShared()
                    val originalGuids = presets.getGuids()
                    val guids = originalGuids.map { muidOrGuid -> MembershipHelper.puidFromMuidOrGuid(muidOrGuid = muidOrGuid) }
                    val currentAlarmSettings = settingsSection.loadSettingsFor(alarmid)
                    val mergedSettings = AlarmSettingsRepository.collectSettings(alarmid, guids, currentAlarmSettings)
                    val ownerPresetStatic = AlarmPresets.extractOwnerPreset(presets)
                    applyPresets(mergedSettings, isShared, ownerPresetStatic)
                }
                else -> {
                    val mergedSettings = AlarmSettingsRepository.collectSettings(
                        currentAlarm = e)
                    // Remember the alarm-level source that was loaded. save() compares the
                    // settings against it to decide whether inherited settings changed.
                    matchingSource = mergedSettings.sources.firstOrNull{it.level==AlarmLevel.ALARM }
                    val ownerPresetStatic = e.localMyPreset()
                    val isShared = AlarmPresets.presetObj(e).isShared()
                    applyPresets(mergedSettings, isShared, ownerPresetStatic)
                }
            }
        }
    }

    private suspend fun applyPresets(mergedSettings: MergedSettings, isShared: Boolean, ownerPreset: AlarmPresets.Preset) =
        settingsSection.applyPresets(mergedSettings, isShared, ownerPreset)

    fun goBackIfCan(goBack: () -> Unit) {
        // Prompt only when the alarm is editable and has unsaved changes. Positive saves, and
        // save() navigates up. Negative discards and goes back. Cancel stays on the screen.
        if (canModify.get() && reloadPending) {
            backgroundJob("bg-goBackIfCan") {
                val editBackResult = DialogHelper.showAlert(
                    alertId = "editback",
                    message = R.string.settings_unsaved_message,
                    positiveButton = R.string.settings_unsaved_positivebutton,
                    negativeButton = R.string.settings_unsaved_negativebutton,
                    neutralButton = android.R.string.cancel,
                    positiveButtonColor = R.color.green_turnon,
                    negativeButtonColor = R.color.red_delete
                )
                when (editBackResult) {
                    DialogResult.POSITIVE -> onSaveClick()
                    DialogResult.NEGATIVE -> {
                        uiTask {
                            goBack()
                        }
                    }
                    else -> {
                    }
                }
            }
        } else {
            goBack()
        }
    }

    init {
        val repository = AlarmRepository()
        // A new alarm has no stored row, so a one-shot LiveData emits an empty alarm at the start
        // of the next hour. For example, 14:37 gives 15:00, and 23:37 gives 00:00 because
        // HOUR_OF_DAY wraps.
        val live = alarmId?.let { repository.getLive(it) }
            ?: liveData(timeoutInMs = 5000) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis() + TimeConstants.timeOffset
                calendar.add(Calendar.HOUR_OF_DAY, 1)
                emit(Alarm.createEmpty(Pair(calendar.get(Calendar.HOUR_OF_DAY), 0).toMillisFromHour(), title))
            }
        // A null alarm means the row is gone. The screen closes unless a delete started here is
        // already navigating.
        observe(live) { curAlarm ->
            if (curAlarm == null) {
                if (!deleting) {
                    Analytics.logException(Exception("Alarm megnyitásakor nincs adat. $alarmId"), null, false)
                    NavigationHelper.requestNavigateUp()
                }
                return@observe
            }
            if (turnOffPending) {
                if (!curAlarm.turnedOn()) {
                    DialogHelper.showToastResource(R.string.badge_turnedoff)
                }
                turnOffPending = false
            }

            PerformanceTracer.trace("EAVM.loadAlarmFields") {
                try {
                    // Every emission from the repository clears the unsaved-changes flag. Edits
                    // made before a database update are no longer treated as pending.
                    reloadPending = false
                    currentAlarmId = curAlarm.alarmid

                    hourMinute = curAlarm.hourAndMinute()
                    val canModify = curAlarm.canModify()
                    val own = curAlarm.own()
                    this.canModify.set(canModify)
                    this.isOwn.set(own)

                    summaryText.set(buildSummaryText())
                    timeText.set(buildTimeText())

                    // Editable alarms keep their raw title so the field can be empty. Read-only
                    // ones show the untitled label instead of a blank.
                    val theTitle = if (canModify) curAlarm.title else curAlarm.title.takeUnless { it.isNullOrBlank() } ?: NavigationHelper.untitledLabel()
                    titleText.set((theTitle ?: "").trim())
                    titleText.addOnPropertyChangedCallback(titleTextChangedCallback)

                    colorRes.set(if (curAlarm.turnedOn()) R.color.green_turnoffbtn else R.color.red_turnoffbtn)

                    dayPicker.data = AlarmDayFilter.dayFilter(curAlarm)
                    val dateFilter = AlarmDateFilter.dateFilter(curAlarm)
                    fromCalendar = dateFilter.from?.let { Calendar.getInstance().apply { timeInMillis = it } }
                    toCalendar = dateFilter.to?.let { Calendar.getInstance().apply { timeInMillis = it } }
                    updateDateFields(curAlarm)
                    val isPastConsidered = curAlarm.calculateIsPastOccurrence()
                    // A new alarm never enables this. An existing one needs to be owned, or not
                    // considered a past occurrence.
                    canSave.set(!isNewAlarm && (own || !isPastConsidered))

                    backgroundJob("bg-EAVM.loadSettings") {
                        reloadSettingsPersonal(curAlarm)
                    }

                    // The postponed enter transition starts only once, after the first set of
                    // fields is filled.
                    if (!initialLoadDone) {
                        initialLoadDone = true
                        fragmentRef.get()?.startPostponedEnterTransition()
                    }
                } catch (ex: Throwable) {
                    WTApplication.reportError(ex, "EAVM.loadAlarmFields", false)
                }
            }
            settingsSection.run {
                // The editor list is copied so changes in the settings section don't write into
                // the alarm's list.
                editorOverride = (curAlarm.editor ?: emptyList()).toMutableList()
                afterlifeOverride = curAlarm.afterlife
                updateUI()
            }
        }
        alarm = live
    }

    fun onSaveClick() {
        launchGlobalBackgroundJob("bg-global(300)-saveAlarm", 300) {
            save()
        }
    }

    suspend fun onDeleteClick() =
        PerformanceTracer.traceSuspend("EAVM.onDeleteClick") {
            // This is set before the delete so that the null emission caused by the removal
            // doesn't log an error or navigate up a second time.
            deleting = true
            val currentAlarm = alarm.value
            if (currentAlarm != null) {
                AlarmScheduler.delete("delclck", System.currentTimeMillis() + TimeConstants.timeOffset, currentAlarm, true)
                DialogHelper.showToastResource(R.string.alarm_deleted)
            }
            NavigationHelper.navigateUp()
        }

    private suspend fun save() =
        PerformanceTracer.traceSuspend("EAVM.save") {
            // Nothing is written unless this is a new alarm, or there are unsaved changes on a
            // modifiable alarm. Otherwise it only shows the time until the alarm and leaves.
            val canModifyOrNewAlarm = isNewAlarm || (reloadPending && alarm.value?.canModify() == true)
            if (!canModifyOrNewAlarm) {
                AlarmScheduler.showTimeUntilAlarm(alarm.value)
                NavigationHelper.navigateUp()
            } else {
                var havePermissions = PermissionHelper.hasSchedulePermissions("editalarm.save")
                if (!havePermissions) {
                    // If permissions were missing but get granted here, that is logged and the
                    // save continues.
                    havePermissions = PermissionHelper.canSchedulePermissionsAndExactAlarms("editalarm.save")
                    if (havePermissions) {
                        Analytics.logException(Exception("Engedélyek megadva mentés közben."), null, false)
                    }
                }
                if (havePermissions) {
                    val oldAlarm = alarm.value
                    if (oldAlarm == null) {
                        DialogHelper.showToastResource(R.string.alarm_cantschedule)
                        Analytics.logException(Exception("NULL oldAlarm $alarmId $notificationId"), null, false)
                    } else {
                        val alarmid = oldAlarm.alarmid
                        val newAlarm = with(oldAlarm) {
                            val presetMembers = this@EditAlarmViewModel.editingPresets.items.mapNotNull { it.memberId }
                            val daysValue = dayPicker.data
                            val title = (this@EditAlarmViewModel.titleText.get() ?: "").trim()
                            val alarmTime = hourMinute
                            val presets = AlarmPresets.editingPresets(this@EditAlarmViewModel.editingPresets)
                            // Any selected day makes the alarm repeat every day, with days
                            // filtered by daysValue. No days means a single occurrence.
                            val repeatDaily = if (daysValue.isOff())
                                                AlarmRepeat.None()
                                            else
                                                AlarmRepeat.Daily(1)
                            val dateFilter = AlarmDateFilter(fromCalendar?.timeInMillis, toCalendar?.timeInMillis)
                            val customName = settingsSection.getNotificationLabel().takeUnless { it.isNullOrBlank() }
                            val label = customName?.let { listOf(it) } ?: emptyList()
                            val afterlifeValue = AfterlifeOption.fromDbString(settingsSection.getAfterlifeValue()).dbString
                            copyAsNewlyCreated(title, alarmTime, presets, presetMembers, repeatDaily,
                                                  dateFilter, daysValue, isFromMigration = false, updateAllTime = true,
                                                  label = label, afterlife=afterlifeValue)
                        }
                        if (newAlarm == null) {
                            DialogHelper.showMessageDialog("emptyalarm", R.string.alarm_cantschedule)
                        } else {
                            // Only a new alarm passes its freshly edited settings to the
                            // scheduler. Existing alarms pass null, because their settings are
                            // persisted in alarmSettingsPersonalModified.
                            val currentAlarmSettings = if (isNewAlarm) {
                                settingsSection.loadSettingsFor(alarmid)
                            } else {
                                null
                            }

                            val inheritorChanged = !AlarmSettings.isSameContent(currentAlarmSettings, matchingSource)
                            AlarmScheduler.reset("editSave",
                                                     System.currentTimeMillis() + TimeConstants.timeOffset, newAlarm,
                                                     alarmid, true, inheritorChanged, currentAlarmSettings,
                                                     null, true)
                            NavigationHelper.navigateUp()
                        }
                    }
                }
            }
        }

    override fun alarmSettingsPersonalModified() {
        PerformanceTracer.trace("EAVM.alarmSettingsPersonalModified") {
            // A new alarm has no stored settings row yet. Its settings go along with save()
            // instead.
            if (isNewAlarm) return@trace
            val alarmid = alarm.value?.alarmid
            if (alarmid != null) {
                launchGlobalBackgroundJob("bg-global(10)-settingsAtAlarmModified", 10) {
                    // When the section has no settings, a default alarm-level row is written, so
                    // the stored row always exists after a modification.
                    val settings = settingsSection.loadSettingsFor(alarmid) ?: AlarmSettings.nullDefault(alarmid, AlarmLevel.ALARM)
                    AlarmSettingsRepository.insertOrUpdate("alarmModified", settings, true)
                }
            } else {
                Analytics.logException(Exception("Módosításkor nem volt alarmid a saját beállítások mentéséhez."), null, false)
            }
        }
    }

    class Factory(
        owner: SavedStateRegistryOwner,
        private val alarmId: String?,
        private val notificationId: Int?,
        private val title: String?,
        private val fragment: WtaFragment
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * modelClass is ignored. This factory always builds an EditAlarmViewModel, and it holds
         * the fragment only weakly.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            EditAlarmViewModel(handle, alarmId, notificationId, title, WeakReference(fragment)) as T
    }

    /**
     * Marks the screen as having unsaved changes, which save() and goBackIfCan() check.
     */
    fun refresh() {
        reloadPending = true
        updateDateFields(alarm.value)
    }


    override fun onCleared() =
        PerformanceTracer.trace("EAVM.onCleared") {
            super.onCleared()
            dayPicker.onCleared()
            editingPresets.onCleared()
            settingsSection.onCleared()
            leaveAction.get()?.onCleared()
            fromDateAction.get()?.onCleared()
            toDateAction.get()?.onCleared()
            // This removes the callback that every alarm emission registers.
            titleText.removeOnPropertyChangedCallback(titleTextChangedCallback)
        }

    fun leaveButton(): SettingItemViewModel = SettingItemViewModel(
        vm = WeakReference(this),
        text = "editleave",
        onClick = ::startLeave,
        icon = R.drawable.ic_round_logout_24,
        style = SettingStyle.LARGE_ENABLED_ON,
    )


    private fun startLeave() {
        // A loading item replaces the leave button until leave() finishes. If the user is not
        // signed in by then, the normal button is put back.
        leaveAction.set(SettingItemViewModel(WeakReference(this), "editleave", onClick = {}, style = SettingStyle.LARGE_LOADING))
        backgroundJob("bg-startLeave") {
            leave()
        }
    }

    private suspend fun leave() =
        PerformanceTracer.traceSuspend("EAVM.leave") {
            val alarmid = alarm.value?.alarmid
            val isLoggedInNow = AuthService.isSignedIn(alarmid)
            if (isLoggedInNow) {
                NavigationHelper.navigateUp()
            } else {
                val button = leaveButton()
                uiTask {
                    leaveAction.set(button)
                }
            }
        }

}
