/*
 * Backs the screen that edits one alarm, or creates one when neither an alarm id nor a
 * notification id is given. For an existing alarm it observes the repository's live alarm; for a
 * new one it emits a single empty alarm. Each emission refills the bound observable fields: time,
 * title, colour, day picker, date range and edit rights. It also starts loading personal settings
 * in the background. User edits go through refresh(), which sets reloadPending; goBackIfCan uses
 * that flag to ask about unsaved changes, and save() uses it to decide whether to write anything.
 * Saving, switching, deleting and leaving go through AlarmScheduler or ConnectionCodeHandler, then
 * navigate up.
 */
package app.bralatra.viewmodel

import app.bralatra.navigation.TimeConstants
import alarm.Alarm
import alarm.AlarmDateFilter
import alarm.AlarmDayFilter
import alarm.AlarmPresets
import alarm.AlarmRepository
import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettings.AlarmLevel
import alarm.settings.AlarmSettingsRepository
import alarm.settings.MergedSettings
import app.bralatra.navigation.NavigationHelper
import db.PerformanceTracer
import firebase.AnalyticsLogger.Analytics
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
import alarm.RepeatDaily
import app.bralatra.engine.ScheduleCalculator
import util.CoroutineUtils
import alarm.RepeatRule
import alarm.settings.AlarmSettingParams.AfterlifeOption
import alarmscheduler.coroutines.AlarmScheduler
import androidx.activity.resString
import app.bralatra.coroutines.backgroundJob
import app.bralatra.coroutines.launchGlobalBackgroundJob
import app.bralatra.coroutines.uiTask
import app.bralatra.data.toCalendar
import app.bralatra.datetime.DateLabelFormatter
import app.bralatra.dialog.DialogResult
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.PermissionHelper
import app.bralatra.engine.launchEditionUpgrade
import app.ui.settings.AlarmSettingsContactListViewModel
import app.ui.settings.AlarmSettingsPersonalViewModel
import app.ui.settings.SettingItemViewModel
import app.ui.settings.SwitchListViewModel
import android.app.TimePickerDialog
import app.bralatra.engine.PreferenceHelper
import firebase.Authentication
import membership.Membership
import tags.AlertTags
import ui.ButtonState
import java.util.Date
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements AlarmSettingsListener so that the settings section built below can report edits
 * through alarmSettingsPersonalModified. The fragment is held weakly, so this ViewModel does not
 * keep it from being collected; it is only used once, to start the postponed enter transition.
 */
class EditAlarmViewModel(
    savedStateHandle: SavedStateHandle,
    val alarmId: String?,
    val notificationId: Int?,
    /** the group the new alarm is made for (from the partner screen), null for a private alarm */
    val guid: String?,
    val fragmentRef: WeakReference<WtaFragment>
) : WTViewModelBase(), AlarmSettingsListener {

    /**
     * True once the user has changed something since the last alarm emission. refresh() sets it
     * and each emission clears it. goBackIfCan reads it to decide on the unsaved-changes dialog,
     * and save() reads it to decide whether an existing alarm is written.
     */
    private var reloadPending = false
    /**
     * The ALARM-level source found in the loaded alarm's merged settings. save() compares it with
     * the section's current settings to work out inheritorChanged. It stays null when settings are
     * collected without a loaded alarm.
     */
    private var matchingSource: AlarmSettings? = null

    companion object {
        /** the transition name of the alarm's time view */
        @JvmStatic fun keyFor(alarmId: String) = "time-$alarmId"
    }

    /**
     * Only when both ids are null; opening from a notification id alone counts as editing an
     * existing alarm.
     */
    @JvmField
    val isNewAlarm: Boolean = alarmId == null && notificationId == null
    /**
     * Starts as the constructor id and is replaced by each emitted alarm's id, so a new alarm
     * takes the id of the empty alarm emitted for it; reloadSettingsPersonal depends on this.
     */
    private var currentAlarmId = alarmId
    /**
     * Set by onDeleteClick before deleting, so the null emission that follows the delete is not
     * logged and does not trigger a second navigate-up.
     */
    var deleting: Boolean = false

    /** the alarm's time of day being edited, (hour, minute) */
    var hourMinute = Pair(0, 0)

    /**
     * Cancels the notifications tied to this alarm or notification id before editing starts. Any
     * failure is reported without stopping construction.
     */
    init {
        try {
            if (alarmId != null) {
                val manager = NotificationManagerCompat.from(NavigationHelper.getAppContext())
                Analytics.log("CHANNEL_ID_MESSAGE_ALARM_CHANGED-cancel")
                manager.cancel(alarmId, -203)
            }
            if (notificationId != null) {
                val manager = NotificationManagerCompat.from(NavigationHelper.getAppContext())
                Analytics.log("CHANNEL_NOTIFICATION-cancel")
                manager.cancel(null, notificationId)
            }
            val manager = NotificationManagerCompat.from(NavigationHelper.getAppContext())
            Analytics.log("CHANNEL_ISSUES-cancel")
            manager.cancel(null, -300)
            // Keeps the ids in the saved state under these keys.
            savedStateHandle.set("AID", alarmId)
            savedStateHandle.set("SID", notificationId)
        } catch (ex: Throwable) {
            WTApplication.reportError(ex, "EAVM.init", false)
        }
    }

    /**
     * Compares the trimmed field with the alarm's title, or with the untitled label when that
     * title is blank, and only a real difference calls refresh(). So loading "Gym" into a field
     * that reads "Gym " does not mark the screen unsaved, but typing "Gym2" does.
     */
    private val titleTextChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            try {
                val newTitleText = (titleText.get() ?: "").trim()
                val currentAlarmTitle = alarm.value?.title.takeUnless { it.isNullOrBlank() } ?: NavigationHelper.untitledLabel()
                if (newTitleText != currentAlarmTitle.trim()) {
                    refresh()
                }
            } catch (ex: Throwable) {
                WTApplication.reportError(ex, "titleTextChangedCallback", false)
            }
        }
    }

    /**
     * Both place hourMinute on today's date through toCalendar and format that instant; timeText
     * takes the short time, and summaryText takes the am/pm part.
     */
    fun buildTimeText(): String = DateLabelFormatter.instance.formatShortTime(hourMinute.toCalendar(System.currentTimeMillis()).timeInMillis)
    fun buildSummaryText(): String = DateLabelFormatter.instance.formatAmPm(hourMinute.toCalendar(System.currentTimeMillis()).timeInMillis)

    /**
     * Built from the (0, 0) default; the first emission replaces the value.
     */
    @JvmField
    val timeText = ObservableField(buildTimeText())
    @JvmField
    val summaryText = ObservableField(buildSummaryText())
    val titleText = ObservableField("")
    /**
     * A new alarm starts editable and owned; an existing one starts locked until its emission sets
     * both flags from the alarm.
     */
    @JvmField
    val canModify = ObservableBoolean(isNewAlarm)
    @JvmField
    val isOwn = ObservableBoolean(isNewAlarm)
    val loadingState = ObservableBoolean(false)
    /**
     * Stays false until an emission computes it, and it is never true for a new alarm.
     */
    @JvmField
    val canSave = ObservableBoolean(false)
    @JvmField
    val leaveAction = ObservableField<SettingItemViewModel?>()

    @JvmField
    val dateFilterEnabled = ObservableBoolean(false)
    @JvmField
    val fromDateAction = ObservableField<SettingItemViewModel?>()
    @JvmField
    val toDateAction = ObservableField<SettingItemViewModel?>()
    @JvmField
    val timeWarning = ObservableField("")
    /**
     * Green while the alarm is on, red while it is off; each emission sets it.
     */
    @JvmField
    val colorRes = ObservableField(R.color.green_turnoffbtn)

    /**
     * Makes the first-emission work (dataLoaded and the enter transition) run once only.
     */
    private var initialLoadDone = false
    /** set once the first alarm emission has filled the fields */
    val dataLoaded = ObservableBoolean(false)
    /**
     * Set by onTurnOnOffClicked. The next emission shows the "turned off" toast if the alarm is
     * now off, then clears the flag.
     */
    private var turnOffPending = false

    @JvmField
    val dayPicker = SwitchListViewModel(this)
    @JvmField
    val editingPresets = AlarmSettingsContactListViewModel(this)
    /**
     * Edits settings at ALARM level. canEdit and isOwner are lambdas, so they read the observables
     * when called and follow later emissions. The section is registered here and detached in
     * onCleared.
     */
    @JvmField
    val settingsSection = AlarmSettingsPersonalViewModel(
        this,
        rootType = 0,
        editorLevel = AlarmLevel.ALARM,
        canEdit = { canModify.get() },
        isOwner = { isOwn.get() }).also { it.registerInstance() }

    /**
     * Assigned at the end of the second init block to the same live data that block observes.
     */
    val alarm: LiveData<Alarm?>
    private var fromCalendar: Calendar? = null
    private var toCalendar: Calendar? = null

    // about 1000 years ahead of the current time
    val maxDateMillis = System.currentTimeMillis() + TimeConstants.timeOffset + 31536000000000L

    /**
     * Recomputes the date-range fields from the day picker and the from/to calendars, and returns
     * at once for a null alarm. The first occurrence is computed twice, once with the date filter
     * and once without it. If both format to the same date, the from date does not move the first
     * occurrence, and the from button gets its "off" state.
     */
    fun updateDateFields(curAlarm: Alarm?) {
        if (curAlarm == null) return
        val dayFilterValue = AlarmDayFilter.toFilterDayDbValue(dayPicker.data)
        val dateFilter = AlarmDateFilter(fromCalendar?.timeInMillis, toCalendar?.timeInMillis)
        val dateFilterValue = dateFilter.toFilterDateValue()
        val nextOccuranceMillis = ScheduleCalculator.findFirstTimeOf(curAlarm.copy(
            filterdate = dateFilterValue,
            filterday = dayFilterValue
        ), hourMinute)

        val forecastStr = ScheduleCalculator.findFirstTimeOf(curAlarm.copy(
            filterdate = "",
            filterday = AlarmDayFilter.toFilterDayDbValue(dayPicker.data)), hourMinute)?.let { DateLabelFormatter.instance.toDateString(it, false) } ?: ""

        val nextOccuranceStr = nextOccuranceMillis?.let { DateLabelFormatter.instance.toDateString(it, false) } ?: ""
        val equalDates = forecastStr == nextOccuranceStr

        // The range only counts as active when at least one day is picked; otherwise the end date
        // is dropped.
        val dateFilterActive = !dayPicker.data.isOff()
        this.dateFilterEnabled.set(dateFilterActive)
        if (!dateFilterActive) {
            this.toCalendar = null
        }
        val foreverSet = nextOccuranceMillis == null
        val nextOccuranceStrForReal = nextOccuranceMillis?.let { DateLabelFormatter.instance.toDateString(it, false) }
        val fromStr = fromCalendar?.timeInMillis?.let { DateLabelFormatter.instance.toDateString(it, false) }

        // With an active range there are three outcomes. No next occurrence gives the "never"
        // warning. A set from date that differs from the first occurrence gives the
        // differing-start warning. Otherwise the warning is empty. Example: from is a Monday and
        // only Wednesdays are picked, so the first occurrence is the Wednesday after, which does
        // not match, and the warning names that Wednesday.
        this.timeWarning.set(if (dateFilterActive) {
            when {
                foreverSet -> {
                    resString(R.string.settings_timewarning_never)
                }
                fromStr != null && nextOccuranceStrForReal != fromStr -> {
                    resString(R.string.settings_timewarning_diffstart_recurring,
                        nextOccuranceStrForReal.takeUnless { it.isNullOrBlank() } ?: NavigationHelper.unknownLabel())
                }
                else -> ""
            }
        } else "")

        val minSafeTime = System.currentTimeMillis() + TimeConstants.timeOffset + 1
        val toCal = max(minSafeTime, toCalendar?.timeInMillis ?: maxDateMillis)
        val fromCalSafe = min(maxDateMillis - 1, fromCalendar?.timeInMillis ?: (System.currentTimeMillis() + TimeConstants.timeOffset))
        val dateFilterPast = maxDateMillis

        // The shown value is the first non-null of three: the from date when the range is active,
        // then the next occurrence, then "today"; it is lowercased. A click only opens the upgrade
        // dialog. Restoring the default clears the from date, marks the screen unsaved and
        // recomputes these fields. The button is disabled when the alarm can't be modified.
        fromDateAction.set(SettingItemViewModel(
            WeakReference(this),
            "sttDatefilterFrom",
            value = ((fromStr.takeIf { dateFilterActive } ?: nextOccuranceStrForReal ?: resString(R.string.main_title_today)).lowercase()),
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "ALARM_FROM_TO")
                launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 2)
            },
            onRestoreDefault = {
                fromCalendar = null
                refresh()
                updateDateFields(alarm.value)
            },
            state = if (!canModify.get()) ButtonState.DISABLED_LOCKED_IF_LITE
                    else if (equalDates) ButtonState.ENABLED_OFF_LOCKED_IF_LITE
                    else ButtonState.ENABLED_ON_LOCKED_IF_LITE
        ))

        // Shows the end date only when it lies before maxDateMillis, otherwise "forever". The
        // button's state is "off" when no end date is set, and restoring the default clears it the
        // same way as for the from date.
        toDateAction.set(SettingItemViewModel(
            WeakReference(this),
            "sttDatefilterTo",
            value = ((toCalendar?.timeInMillis?.takeIf{it < dateFilterPast}?.let{DateLabelFormatter.instance.toDateString(it, false) } ?: resString(R.string.common_forever)).lowercase()),
            onClick = {
                Analytics.logEvent("wta_upgrade_dialog", "ALARM_FROM_TO")
                launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 2)
            },
            onRestoreDefault = {
                toCalendar = null
                refresh()
                updateDateFields(alarm.value)
            },
            state = if (!canModify.get()) ButtonState.DISABLED_LOCKED_IF_LITE
                    else if (toCalendar == null) ButtonState.ENABLED_OFF_LOCKED_IF_LITE
                    else ButtonState.ENABLED_ON_LOCKED_IF_LITE
        ))
    }

    /**
     * Loads merged settings into settingsSection, and throws when no alarm id is known yet.
     * Without an alarm, it maps each preset guid or muid to a puid and merges those with the
     * section's own ALARM-level save. With an alarm, it collects that alarm's settings and
     * remembers their ALARM source in matchingSource.
     */
    suspend fun reloadSettingsPersonal(e: Alarm?) = PerformanceTracer.traceSuspend("EAVM.reloadSettingsPersonal") {
        CoroutineUtils.run("reloadSettingsPersonal") {
            val alarmid = currentAlarmId
            when {
                alarmid == null -> {
                    throw IllegalStateException("Alarmid nélkül próbálunk beállítást betölteni...")
                }
                e == null -> {
                    val presets = AlarmPresets.editingPresets(editingPresets)
                    val isShared = presets.isShared()
                    val originalGuids = presets.guids
                    val guids = originalGuids.map { muidOrGuid -> Membership.puidFromMuidOrGuid(muidOrGuid = muidOrGuid) }
                    val currentAlarmSettings = settingsSection.findLevelSave(alarmid)
                    val mergedSettings = AlarmSettingsRepository.collectSettings(alarmid, guids, currentAlarmSettings)
                    val ownerPresetStatic = AlarmPresets.extractOwnerPreset(presets)
                    applyPresets(mergedSettings, isShared, ownerPresetStatic)
                }
                else -> {
                    val mergedSettings = AlarmSettingsRepository.collectSettings(e)
                    matchingSource = mergedSettings.sources.firstOrNull{it.level==AlarmLevel.ALARM }
                    val ownerPresetStatic = e.localMyPreset()
                    val isShared = AlarmPresets.presetObj(e).isShared()
                    applyPresets(mergedSettings, isShared, ownerPresetStatic)
                }
            }
        }
    }

    /**
     * Both branches of reloadSettingsPersonal end here, passing whether the presets are shared and
     * the owner's preset.
     */
    private suspend fun applyPresets(mergedSettings: MergedSettings, isShared: Boolean, ownerPreset: AlarmPresets.Preset) =
        settingsSection.loadSettings(mergedSettings, isShared, ownerPreset)

    /**
     * The dialog appears only when the alarm is editable and has unsaved changes. Positive saves,
     * and save() then navigates up on its own paths. Negative discards the changes and runs goBack
     * on the UI thread. Neutral or any other result stays on the screen. In every other case
     * goBack runs at once.
     */
    fun goBackIfCan(goBack: () -> Unit) {
        if (canModify.get() && reloadPending) {
            backgroundJob("bg-goBackIfCan") {
                val editBackResult = DialogHelper.showAlertDialog(
                    "editback",
                    messageId = R.string.settings_unsaved_message,
                    positiveMsgId = R.string.settings_unsaved_positivebutton,
                    negativeMsgId = R.string.settings_unsaved_negativebutton,
                    neutralMsgId = android.R.string.cancel,
                    positiveBackgroundColorResId = R.color.green_turnon,
                    negativeBackgroundColorResId = R.color.red_delete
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

    /**
     * Runs after the property initializers above it, so every observable exists before the first
     * emission is handled. For a new alarm, the builder emits one empty alarm at the next full
     * hour. Example: at 14:37 the calendar becomes 15:37, which gives the pair (15, 0) and an
     * alarm at 15:00.
     */
    init {
        val repository = AlarmRepository()
        val live = alarmId?.let { repository.getLive(it) }
            ?: liveData(timeoutInMs = 5000) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis() + TimeConstants.timeOffset
                calendar.add(Calendar.HOUR_OF_DAY, 1)
                emit(Alarm.createEmpty(Pair(calendar.get(Calendar.HOUR_OF_DAY), 0).toCalendar(System.currentTimeMillis() + TimeConstants.timeOffset).timeInMillis, guid))
            }
        // A null emission means there is no alarm to show; unless a delete is under way, it is
        // logged and the screen closes.
        observeInVM(live) { curAlarm ->
            if (curAlarm == null) {
                if (!deleting) {
                    Analytics.logException(Exception("Alarm megnyitásakor nincs adat. $alarmId"), null, false)
                    NavigationHelper.requestNavigateUp()
                }
                return@observeInVM
            }
            if (turnOffPending) {
                if (!curAlarm.turnedOn()) {
                    DialogHelper.showToastResource(R.string.badge_turnedoff)
                }
                turnOffPending = false
            }

            PerformanceTracer.trace("EAVM.loadAlarmFields") {
                try {
                    // Each emission overwrites the fields, so any pending edit is dropped along
                    // with the flag.
                    reloadPending = false
                    currentAlarmId = curAlarm.alarmid

                    hourMinute = curAlarm.hourAndMinute()
                    val canModify = curAlarm.canModify()
                    val own = curAlarm.own()
                    this.canModify.set(canModify)
                    this.isOwn.set(own)

                    summaryText.set(buildSummaryText())
                    timeText.set(buildTimeText())

                    // An editable alarm shows its raw title, which may be empty for typing into; a
                    // read-only one shows the untitled label when its title is blank.
                    val theTitle = if (canModify) curAlarm.title else curAlarm.title.takeUnless { it.isNullOrBlank() } ?: NavigationHelper.untitledLabel()
                    titleText.set((theTitle ?: "").trim())
                    titleText.addOnPropertyChangedCallback(titleTextChangedCallback)

                    colorRes.set(if (curAlarm.turnedOn()) R.color.green_turnoffbtn else R.color.red_turnoffbtn)

                    // The day picker and both calendars are refreshed before updateDateFields,
                    // because that method reads them.
                    dayPicker.update(AlarmDayFilter.dayFilter(curAlarm))
                    val dateFilter = AlarmDateFilter.dateFilter(curAlarm)
                    fromCalendar = dateFilter.from?.let { Calendar.getInstance().apply { timeInMillis = it } }
                    toCalendar = dateFilter.to?.let { Calendar.getInstance().apply { timeInMillis = it } }
                    updateDateFields(curAlarm)
                    val isPastConsidered = curAlarm.calculateIsPastOccurrence()
                    // For an existing alarm, the owner can always save, and others can save only
                    // while the alarm is not a past occurrence.
                    canSave.set(!isNewAlarm && (own || !isPastConsidered))

                    // Settings loading is handed to LoadAlarmFieldsJob in a background job, so
                    // this handler does not wait for it.
                    backgroundJob("bg-EAVM.loadSettings") {
                        LoadAlarmFieldsJob("EAVM.loadAlarmFields", this@EditAlarmViewModel, curAlarm).run()
                    }

                    // Only the first emission marks the data as loaded and releases the postponed
                    // enter transition.
                    if (!initialLoadDone) {
                        initialLoadDone = true
                        dataLoaded.set(true)
                        fragmentRef.get()?.startPostponedEnterTransition()
                    }
                } catch (ex: Throwable) {
                    WTApplication.reportError(ex, "EAVM.loadAlarmFields", false)
                }
            }
            // Sits outside the try block, so the editor and afterlife overrides are applied and
            // the section redrawn even when filling the fields failed.
            settingsSection.run {
                editorOverride = curAlarm.editor?.firstOrNull()
                afterlifeOverride = curAlarm.afterlife
                updateUI()
            }
            Unit
        }
        alarm = live
    }

    /** Opens the time picker on the edited time; the picked time comes back through TimeSetListener. */
    fun onTimeClick() {
        PerformanceTracer.trace("EAVM.onTimeClick") {
            // The picker opens on the current hourMinute and follows the 24-hour preference.
            TimePickerDialog(NavigationHelper.requireActivity(), TimeSetListener(this), hourMinute.first, hourMinute.second,
                PreferenceHelper.is24h).show()
        }
    }

    /**
     * Turns the alarm off when it is on, on otherwise. The toast confirming a turn-off is shown
     * when the changed alarm comes back from the repository.
     */
    suspend fun onTurnOnOffClicked() {
        PerformanceTracer.traceSuspend("EAVM.onTurnOnOffClicked") {
            val current = alarm.value
            if (current == null) {
                Analytics.logException(Exception("Turn on/off without an alarm."), null, false)
            } else {
                // The alarm is switched to manual on when it is off, and to manual off when it is
                // on.
                val newActivation = if (!current.turnedOn()) Alarm.Activation.ON_MANUAL else Alarm.Activation.OFF_MANUAL
                // Set before the change is saved, so the emission it causes sees it.
                turnOffPending = true
                AlarmScheduler.switchChanged(current, newActivation)
            }
        }
    }

    /**
     * Hands save() to launchGlobalBackgroundJob rather than to the ViewModel's backgroundJob.
     */
    fun onSaveClick() {
        launchGlobalBackgroundJob("bg-global(300)-saveAlarm", 300) {
            save()
        }
    }

    /**
     * deleting is set before the delete so the resulting null emission is ignored. Navigation up
     * happens even when no alarm was loaded.
     */
    suspend fun onDeleteClick() =
        PerformanceTracer.traceSuspend("EAVM.onDeleteClick") {
            deleting = true
            val currentAlarm = alarm.value
            if (currentAlarm != null) {
                AlarmScheduler.deleteAlarm("delclck", System.currentTimeMillis() + TimeConstants.timeOffset, currentAlarm, true)
                DialogHelper.showToastResource(R.string.alarm_deleted)
            }
            NavigationHelper.navigateUp()
        }

    /**
     * Writes only for a new alarm, or for an editable existing alarm with unsaved changes; in all
     * other cases it shows the time until the alarm and leaves. If exact-alarm scheduling is not
     * allowed, it asks for permission; when permission is still missing, it stays on the screen
     * without saving.
     */
    private suspend fun save() =
        PerformanceTracer.traceSuspend("EAVM.save") {
            val canModifyOrNewAlarm = isNewAlarm || (reloadPending && alarm.value?.canModify() == true)
            if (!canModifyOrNewAlarm) {
                AlarmScheduler.showTimeUntilAlarm(alarm.value)
                NavigationHelper.navigateUp()
            } else {
                var havePermissions = PermissionHelper.canScheduleExactAlarms()
                if (!havePermissions) {
                    havePermissions = PermissionHelper.canSchedulePermissionsAndExactAlarms(AlertTags("editalarm.save"))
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
                        // Builds the alarm from the fields. A day picker with no days gives
                        // RepeatOnce, and any picked day gives RepeatDaily(1). The afterlife value
                        // is passed through AfterlifeOption.fromDbString and back to its dbString.
                        // A null result leads to the "can't schedule" dialog.
                        val newAlarm = with(oldAlarm) {
                            val presetMembers = this@EditAlarmViewModel.editingPresets.sharingContacts.mapNotNull { it.shareLinkId }
                            val daysValue = dayPicker.data
                            val title = (this@EditAlarmViewModel.titleText.get() ?: "").trim()
                            val alarmTime = hourMinute
                            val presets = AlarmPresets.editingPresets(this@EditAlarmViewModel.editingPresets)
                            val repeatDaily: RepeatRule = if (daysValue.isOff())
                                                RepeatRule.RepeatOnce
                                            else
                                                RepeatDaily(1)
                            val dateFilter = AlarmDateFilter(fromCalendar?.timeInMillis, toCalendar?.timeInMillis)
                            val afterlifeValue = AfterlifeOption.fromDbString(settingsSection.getAfterlifeValue()).dbString
                            // The connect codes are the sharing row's link; the editor option stays
                            // as it is: it is not editable in this edition.
                            copyAsNewlyCreated(title, alarmTime, presets, presetMembers, repeatDaily,
                                                  dateFilter, daysValue, isNotification = false, autoOn = true,
                                                  editor = editor, afterlife = afterlifeValue)
                        }
                        if (newAlarm == null) {
                            DialogHelper.launchMessageDialogStart("emptyalarm", R.string.alarm_cantschedule)
                        } else {
                            // Only a new alarm passes its section's ALARM-level settings. For an
                            // existing alarm, those were already written by
                            // alarmSettingsPersonalModified, and the null here is compared with
                            // matchingSource.
                            val currentAlarmSettings = if (isNewAlarm) {
                                settingsSection.findLevelSave(alarmid)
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

    /**
     * For an existing alarm, each settings edit is written at once in a background job. A new
     * alarm's settings are passed to AlarmScheduler.reset in save() instead.
     */
    override fun alarmSettingsPersonalModified() {
        PerformanceTracer.trace("EAVM.alarmSettingsPersonalModified") {
            if (isNewAlarm) return@trace
            val alarmid = alarm.value?.alarmid
            if (alarmid != null) {
                launchGlobalBackgroundJob("bg-global(10)-settingsAtAlarmModified", 10) {
                    val settings = settingsSection.findLevelSave(alarmid)
                    AlarmSettingsRepository.insertOrUpdate(alarmid, settings, true)
                }
            } else {
                Analytics.logException(Exception("Módosításkor nem volt alarmid a saját beállítások mentéséhez."), null, false)
            }
        }
    }

    /**
     * Passes the ids and guid through unchanged and wraps the fragment in a WeakReference for the
     * ViewModel.
     */
    class Factory(
        owner: SavedStateRegistryOwner,
        private val alarmId: String?,
        private val notificationId: Int?,
        private val guid: String?,
        private val fragment: WtaFragment
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            EditAlarmViewModel(handle, alarmId, notificationId, guid, WeakReference(fragment)) as T
    }

    /**
     * Called by the title callback and by the date restore actions; it marks the screen unsaved
     * and recomputes the date fields.
     */
    fun refresh() {
        reloadPending = true
        updateDateFields(alarm.value)
    }


    /**
     * Detaches the child view models and the date and leave buttons, and removes the title
     * callback registered during emissions.
     */
    override fun onCleared() =
        PerformanceTracer.trace("EAVM.onCleared") {
            super.onCleared()
            dayPicker.onDetached()
            editingPresets.onDetached()
            settingsSection.onDetached()
            leaveAction.get()?.onDetached()
            fromDateAction.get()?.onDetached()
            toDateAction.get()?.onDetached()
            titleText.removeOnPropertyChangedCallback(titleTextChangedCallback)
        }

    /**
     * The idle leave button; startLeave swaps it for a loading button while leave() runs.
     */
    fun leaveButton(): SettingItemViewModel = SettingItemViewModel(
        WeakReference(this),
        "editleave",
        onClick = ::startLeave,
        iconRes = R.drawable.ic_round_logout_24,
        state = ButtonState.ENABLED_ON,
    )


    /**
     * The loading button has an empty click handler, so repeated taps do nothing while leaving.
     */
    private fun startLeave() {
        leaveAction.set(SettingItemViewModel(WeakReference(this), "editleave", onClick = {}, state = ButtonState.ENABLED_LOADING))
        backgroundJob("bg-startLeave") {
            leave()
        }
    }

    /**
     * If ConnectionCodeHandler.leaveAlarm returns true the screen closes; otherwise the idle
     * button is restored on the UI thread so the user can try again.
     */
    suspend fun leave() =
        PerformanceTracer.traceSuspend("EAVM.leave") {
            val alarmid = alarm.value?.alarmid
            val isLoggedInNow = ConnectionCodeHandler.leaveAlarm(alarmid)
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
