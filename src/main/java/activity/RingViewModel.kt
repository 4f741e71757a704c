/*
 * Drives the alarm ring screen by keeping data-binding observables in step with the latest
 * ringing-service data. It subscribes to ringing and NFC events on the app bus and starts a minute
 * ticker. Each ringing event stores the data and settings, then does one of three things: calls
 * the auto-snooze callback, redraws the screen, or finishes the activity. updateUI derives
 * everything the screen shows, from the title down to the contributor responses and the dismiss,
 * unlock and NFC state. User actions end in consume, which sends a RingResult to the ringing
 * service, and onCleared removes the subscriptions, timer, callbacks and response items.
 */
package activity

import app.bralatra.engine.Events
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.MinuteTicker
import app.bralatra.engine.NfcForegroundManager

import android.app.KeyguardManager
import android.os.Build

import androidx.activity.resString
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.viewModelScope

import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.services.foreground.RingingService
import app.bralatra.lite.R
import app.bralatra.view.activity.RingActivity

import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants

import com.google.firebase.perf.ktx.trace

import model.ListItem

import app.bralatra.recycler.BindingListAdapter

import java.lang.ref.WeakReference

import app.bralatra.datetime.DateLabelFormatter

import firebase.AnalyticsLogger.Analytics
import firebase.DeviceUid

import services.process.RingingServiceData

import alarm.AlertAnswer

import app.bralatra.viewmodel.WTViewModelBase

import alarm.settings.AlarmSettings
import alarm.settings.ScreenSettings

import badges.BadgeSize
import badges.AlarmButtonItem
import badges.NameBadgeViewModel
import badges.ItemContent
import badges.Response

import profile.ProfileRepository

import app.ui.settings.AlarmSettingsPersonalViewModel

import alarmhistory.coroutines.HistoryEvent as RingResult
import tags.AlertTags as Tags

import java.text.DateFormat
import java.util.Date
import java.util.Timer

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RingViewModel : WTViewModelBase() {
    /**
     * Read once at construction, so later changes to testAlarmSettings do not switch an existing
     * instance into or out of test mode; finishActivity resets that shared field to null.
     */
    val isTest = AlarmSettingsPersonalViewModel.testAlarmSettings != null
    /**
     * Can be null; init only logs that case, and every unlock check compares isKeyguardLocked to
     * true, so a null manager behaves as an unlocked device.
     */
    @JvmField val keyguardManager: KeyguardManager? = ContextCompat.getSystemService(NavigationHelper.appContext(), KeyguardManager::class.java)
    /**
     * Stays null until the first RingingEvent; updateUI reads it through safe calls, so it falls
     * back to defaults such as the unknown label and an empty response list.
     */
    var data: RingingServiceData? = null
    @JvmField val title = ObservableField("")
    @JvmField val amPmText = ObservableField("")
    @JvmField val timeText = ObservableField("")
    @JvmField val dateText = ObservableField("")
    @JvmField val commentText = ObservableField("")
    @JvmField val ownerName = ObservableField("")
    @JvmField val ownerProfile = ObservableField<ItemContent>()
    @JvmField val responses = ObservableArrayList<Response>()
    /**
     * updateUI caps this at the smaller of the response count and the ringScreenResponseGridSize
     * resource integer.
     */
    @JvmField val responseGridSize = ObservableInt(1)
    @JvmField val dismissText = ObservableField(resString(R.string.common_dismiss))
    @JvmField val leftAnswerText = ObservableField(resString(R.string.alert_answers_default_left))
    @JvmField val rightAnswerText = ObservableField(resString(R.string.alert_answers_default_right))
    /**
     * testMode and snoozeEnabled start from isTest, so a test screen can snooze before any service
     * data arrives; onDataChanged later overwrites snoozeEnabled.
     */
    @JvmField val testMode = ObservableBoolean(isTest)
    @JvmField val canDismiss = ObservableBoolean(false)
    @JvmField val splitButtons = ObservableBoolean(false)
    @JvmField val canSnooze = ObservableBoolean(false)
    @JvmField val showInfos = ObservableBoolean(false)
    @JvmField val snoozeEnabled = ObservableBoolean(isTest)
    @JvmField val isRescue = ObservableBoolean(false)
    @JvmField val isAlert = ObservableBoolean(false)
    @JvmField val dismissButtonDrawable = ObservableInt(R.drawable.ic_round_check_24)
    @JvmField val responsesAdapter = BindingListAdapter<ListItem>()
    var settings: AlarmSettings? = null
    /**
     * Set to true once an event carries scheduled, non-consuming data; it is only used to decide
     * whether a finishing event is logged as an exception.
     */
    var everOpenedNormally = false
    var redrawTimer: Timer? = null // redraws the UI periodically
    var unlockFirst = false
    /**
     * Plain copies of values computed in updateUI; onSwipeDown reads snoozeAllowed, so it is only
     * as current as the last redraw.
     */
    var snoozeAllowed = false
    var dismissible = false
    /**
     * Hooks set from outside. When null, a valid NFC read consumes with dismissResult(false), an
     * unlock result calls updateUI, and an auto-snooze does nothing.
     */
    var onValidNfc: Function0<Unit>? = null
    var onAutoSnooze: Function0<Unit>? = null
    var onUnlocked: Function0<Unit>? = null

    init {
        if (keyguardManager == null) {
            Analytics.logException(Exception("NULL KeyguardManager"), null, false)
        }

        Analytics.logEventName("RingVM - initing...")

        // Both handlers use this instance as the subscriber, so the single unregister(this) in
        // onCleared removes them together.
        Events.WTBus.registerClass(this, Events.RingingEvent::class.java, false) { onDataChanged(it) }
        Events.WTBus.registerClass(this, Events.NfcReceivedEvent::class.java, false) { onNfcRead(it.nfcId) }
        // In test mode there is no ringing event yet, so settings come from the test settings and
        // the screen is drawn straight away.
        if (isTest) {
            settings = AlarmSettingsPersonalViewModel.testAlarmSettings
            updateUI()
        }

        // Calls updateUI once a minute so the time and date text keep moving; onCleared cancels
        // the timer.
        redrawTimer = MinuteTicker.startMinuteTicker(this, "RingViewModel") { updateUI() }

        Analytics.logEventName("RingVM - ...initing.")
    }

    /**
     * Runs inside a trace and returns null when anything throws, after reporting the error. The
     * branches are checked in order: auto-snooze first, then normal ringing, then finishing.
     */
    internal suspend fun onDataChanged(event: Events.RingingEvent): Unit? = trace("RVM.onDataChanged") {
        try {
            val serviceData = event.ringingData
            val dbg = "-- " + event.describe() + " (vs " + logId() + ")"

            data = serviceData
            settings = serviceData.settings

            // If the current thread and Dispatchers.Main pass this name check, the observables are
            // set inline; otherwise the code switches to Dispatchers.Main with the app exception
            // handler. The same pattern repeats below.
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                isAlert.set(serviceData.isInstantAlert())
                isRescue.set(serviceData.isRescue())
                snoozeEnabled.set(isTest || serviceData.isRinging())
            } else {
                withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                    isAlert.set(serviceData.isInstantAlert())
                    isRescue.set(serviceData.isRescue())
                    snoozeEnabled.set(isTest || serviceData.isRinging())
                }
            }

            // Auto-snooze is checked before the normal case, so auto-snoozed data only invokes the
            // callback and returns without a redraw or finish.
            if (data?.isAutoSnooze == true) {
                Analytics.logEventWithValue("wta_ringvm_datachgd_autosnoozed", null)
                Analytics.logEventName("RingVM - autosnooze $dbg")
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                    onAutoSnooze?.invoke()
                } else {
                    withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                        onAutoSnooze?.invoke()
                    }
                }
                return@trace Unit
            }

            // Data counts as a normal ring only when it is scheduled and the service is not
            // consuming it; any other data falls through to finishing the activity.
            if (!serviceData.isUnscheduled() && !serviceData.isConsuming) {
                everOpenedNormally = true
                Analytics.logEventName("RingVM - everOpenedNormally=true $dbg")
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                    updateUI()
                } else {
                    withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                        updateUI()
                    }
                }
                return@trace Unit
            }

            Analytics.logEventWithValue("wta_ringvm_datachgd_finish", null)
            Analytics.logEventName("RingVM - finish $dbg")
            // A finish is logged as an exception only when this screen never received normal data,
            // for example when the first event is already consuming.
            if (!everOpenedNormally) {
                val result = event.event
                Analytics.logException(Exception("RingVM - !everOpenedNormally (empty:${serviceData.isUnscheduled()} consuming:${serviceData.isConsuming}) $result $dbg"), null, false)
            }
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                finishActivity(Tags.join(event.tag, "onDataChanged(placeholder:${serviceData.isUnscheduled()},consuming:${serviceData.isConsuming})"))
            } else {
                withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                    finishActivity(Tags.join(event.tag, "onDataChanged(placeholder:${serviceData.isUnscheduled()},consuming:${serviceData.isConsuming})"))
                }
            }
            Unit
        } catch (e1: Throwable) {
            WTApplication.reportError(e1, "RVM.onDataChanged", false)
            null
        }
    }

    fun logId() = "(" + data?.getIntentId() + ")"

    /**
     * Recomputes all derived screen state from data, settings and the current time. Callers
     * include the minute ticker, onDataChanged and the unlock callback. Any throw is reported, and
     * the method then returns null.
     */
    fun updateUI(): Unit? = trace("RVM.updateUI") {
        try {
            // ------ Label -----------------
            var label = data?.alarm?.title?.takeIf { it.isNotBlank() } ?: data?.messageTitle
            if (label.isNullOrBlank()) {
                label = NavigationHelper.unknownLabel.value
            }
            title.set(if (isTest) {
                resString(R.string.alarm_titletest)
            } else {
                label
            })

            // ------ Comment -----------------
            var comment = if (data?.autoSnoozeTime != null) {
                // autoSnoozeTime is treated as epoch milliseconds and shown as a medium-length
                // local time inside the auto-snooze comment.
                val date = Date(data!!.autoSnoozeTime!!.toLong())
                resString(R.string.alarm_autosnoozeat, DateFormat.getTimeInstance(DateFormat.MEDIUM).format(date))
            } else {
                null
            }

            // In test mode the test comment replaces any auto-snooze text; otherwise a missing
            // comment becomes an empty string, not null.
            if (isTest) {
                comment = resString(R.string.alarm_commenttest)
            } else if (comment == null) {
                comment = ""
            }
            commentText.set(comment)

            // ------ Can snooze -----------------

            val snoozeWouldBeAllowed = isTest ||
            (snoozeEnabled.get() && (settings?.let {
                val count = data?.schalarm?.snoozedcount ?: 0
                it.canSnooze(count)
            } ?: true))
            snoozeAllowed = snoozeWouldBeAllowed

            // ------ Date, time -----------------

            dateText.set(DateLabelFormatter.INSTANCE.toDateString(System.currentTimeMillis() + TimeConstants.timeOffset, true))
            timeText.set(DateLabelFormatter.INSTANCE.formatShortTime(System.currentTimeMillis() + TimeConstants.timeOffset))
            amPmText.set(DateLabelFormatter.INSTANCE.formatAmPm(System.currentTimeMillis() + TimeConstants.timeOffset))

            // ------ Alert owner -----------------

            if (data?.isInstantAlert() == true && ownerName.get().isNullOrBlank()) {
                val jobName = "bg-ringAlertOwnerProfile"
                // The profile is fetched on Dispatchers.Default, and the observable writes are
                // moved to the main dispatcher below.
                viewModelScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
                    coroutineScope {
                        val jobTag = "job-$jobName"
                        try {
                            // With no owner id or no profile, the coroutine returns early and
                            // leaves ownerName and ownerProfile unchanged.
                            val ownerduid = data?.alarm?.ownerduid ?: return@coroutineScope
                            val profile = ProfileRepository.getProfile(ownerduid) ?: return@coroutineScope
                            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                                var name = profile.name
                                if (name.isNullOrBlank()) {
                                    name = NavigationHelper.unknownLabel.value
                                }
                                ownerName.set(name)
                                ownerProfile.set(ItemContent(profile))
                            } else {
                                withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                                    var name = profile.name
                                    if (name.isNullOrBlank()) {
                                        name = NavigationHelper.unknownLabel.value
                                    }
                                    ownerName.set(name)
                                    ownerProfile.set(ItemContent(profile))
                                }
                            }
                        } catch (ee: Throwable) {
                            WTApplication.reportError(ee, jobTag, false)
                        }
                    }
                }
            }

            // ------ Request contribute -----------------

            val contributorDuids: List<MemberNames.MemberState>? = when {
                data?.isInstantAlert() == true -> {
                    val allMembers = data?.memberNames?.all
                    val squadOwnerDuid = data?.alarm?.ownerduid
                    allMembers?.filter { it.puid != squadOwnerDuid }
                }

                else -> data?.memberNames?.contributors()
            }

            // Removes this device's own member and sorts the rest by order, so the current user
            // never sees a response cell for themselves.
            val mySortedContributorDuids = contributorDuids?.filter { it.puid != DeviceUid.current() }?.sortedBy { it.order }

            // Items are built only when the alarm reports contributors and at least one other
            // member remains; otherwise the list is empty.
            val items = if (data?.alarm?.hasContributors() == true && !mySortedContributorDuids.isNullOrEmpty()) {
                // The badge, button and response items get a WeakReference to this view model, not
                // a strong reference.
                val ctx = WeakReference<WTViewModelBase>(this@RingViewModel)

                val pulseSize = BadgeSize.Small

                mySortedContributorDuids.map {
                    // The last alarm history status takes priority over the member's response
                    // state as the button label.
                    val label = it.lastAlarmHistory?.status ?: it.response.state
                    val badge =  NameBadgeViewModel(ctx, it.profile, false, pulseSize)
                    val button = AlarmButtonItem(ctx, it.puid, label, pulseSize)
                    Response(ctx, it.puid, it, pulseSize, badge, button)
                }
            } else {
                listOf<Response>()
            }

            // All Response objects are rebuilt on every redraw. The old ones are kept until the
            // new list is in place and are then detached.
            val oldItems = responses.toList()
            responses.clear()
            responses.addAll(items)
            oldItems.forEach {
                it.onDetached()
            }


            // Example: 5 responses with a resource value of 3 gives 3 columns; no responses gives
            // 0.
            responseGridSize.set(min(responses.size, NavigationHelper.appContext().resources.getInteger(R.integer.ringScreenResponseGridSize)))
            // ------ Dismiss -----------------

        dismissible = !nfcRequired()
        // Unlock-first is possible only on API 26 and above, which is the level
        // requestDismissKeyguard needs, and only while the keyguard is locked.
        unlockFirst = if (nfcRequired() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager?.isKeyguardLocked == true
        } else {
            false
        }
        dismissButtonDrawable.set(if (unlockFirst) R.drawable.ic_round_lock_open_24 else R.drawable.ic_round_check_24)


            // Locks on this instance while it starts or stops foreground NFC dispatch to match
            // nfcRequired. Nothing happens while no activity is available.
            synchronized(this@RingViewModel) {
                activity()?.let { activity ->
                    if (nfcRequired()) {
                        NfcForegroundManager.instance.startNfc(activity)
                    } else {
                        NfcForegroundManager.instance.stopNfc(activity)
                    }
                }
            }

        canSnooze.set(snoozeWouldBeAllowed)
        // Example: with NFC required on a locked device, the button shows unlock and is enabled.
        // After unlocking it is disabled and the NFC info is shown.
        canDismiss.set(dismissible || unlockFirst)
        showInfos.set(nfcRequired() && !unlockFirst)
        dismissText.set(resString(if (unlockFirst) {
            R.string.common_unlock
        } else {
            if (isAlert.get()) R.string.common_ack else R.string.common_dismiss
        }))

        // Split mode means the alarm has exactly two answer objects; their forced texts then label
        // the left and right buttons.
        splitButtons.set(isSplit())

        if (isSplit()) { // split button
            leftAnswerText.set(AlertAnswer.textForced(answers(), AlertAnswer.AlertOption.OPT_1))
            rightAnswerText.set(AlertAnswer.textForced(answers(), AlertAnswer.AlertOption.OPT_2))

            // Split answers on data that is not an instant alert are logged but still shown.
            if (data?.isInstantAlert() != true) {
                Analytics.logException(Exception("RingVM - Split de nem alert. ${logId()}"), null, false)
            }
        }
            Unit
        } catch (ee: Throwable) {
            WTApplication.reportError(ee, "RVM.updateUI", false)
            null
        }
    }

    /**
     * A pending auto-snooze just closes the screen without consuming the alarm. Otherwise the
     * swipe snoozes only if snoozeAllowed was set by the last updateUI, and does nothing if not.
     */
    fun onSwipeDown(fromRequestClick: Boolean): Unit? = trace("RVM.onSwipeDown") {
        try {
            Analytics.logEventWithValue("wta_ringvm_swipedown", fromRequestClick)
            Analytics.logEventName("RingVM - swipe down ${logId()}")
            when {
                data?.autoSnoozeTime != null -> finishActivity("swipeDownWithAutosnooze")
                // The message tag tells a tap apart from a swipe, and both report
                // RingResult.ALARM_SNOOZED_MANUAL.
                snoozeAllowed -> consume("" + if (fromRequestClick) "ontaptap" else "onswipedown", RingResult.ALARM_SNOOZED_MANUAL)
            }
            Unit
        } catch (ee: Throwable) {
            WTApplication.reportError(ee, "RVM.onSwipeDown", false)
            null
        }
    }

    fun answers(): List<AlertAnswer>? = data?.alarm?.answerObjs()
    fun isSplit() = answers()?.size == 2

    /**
     * NFC reads are ignored unless NFC is required. A wrong tag shows a toast. A matching tag
     * calls onValidNfc if it is set, and otherwise consumes with a manual dismiss result, in both
     * cases on the main dispatcher.
     */
    suspend fun onNfcRead(nfcId: String?) {
        trace("RVM.onNfcRead") {
            try {
                if (!nfcRequired()) {
                    return
                }
                // The read id is compared for equality with the nfcValue from the screen settings,
                // which fall back to defaults when settings is null.
                val valid = nfcId == ScreenSettings.orDefault(settings?.let { ScreenSettings.screenSettings(it) }).nfcValue
                Analytics.logEventWithValue("wta_ringvm_readnfc", valid)
                Analytics.logEventName("RingVM - read nfc ${logId()}")
                if (!valid) {
                    DialogHelper.showToastResource(R.string.msg_nfcinvalid)
                    return
                }
                onValidNfc?.let {
                    if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                        it.invoke()
                    } else {
                        withContext(Dispatchers.Main + WTApplication.exceptionHandler) { it.invoke() }
                    }
                } ?: if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                    consume("nfc", dismissResult(false))
                } else {
                    withContext(Dispatchers.Main + WTApplication.exceptionHandler) { consume("nfc", dismissResult(false)) }
                }
            } catch (ee: Throwable) {
                WTApplication.reportError(ee, "RVM.onNfcRead", false)
            }
        }
    }

    /**
     * The cases are checked in order. Example: an alert with two answers gives
     * DISMISSED_INSTANT_ALT_1 when autoIfSchema is false and DISMISSED_INSTANT_DEFAULT when it is
     * true.
     */
    fun dismissResult(autoIfSchema: Boolean) = when {
        isRescue.get() -> RingResult.RESCUE_DISMISSED_MANUAL
        isAlert.get() && isSplit() && !autoIfSchema -> RingResult.DISMISSED_INSTANT_ALT_1
        isAlert.get() -> RingResult.DISMISSED_INSTANT_DEFAULT
        ((data?.schalarm?.currentScheduledMillis ?: 0L) > System.currentTimeMillis() + TimeConstants.timeOffset) -> RingResult.DISMISSED_ALARM_PREVIEW
        nfcRequired() -> RingResult.DISMISSED_ALARM_NFC
        else -> RingResult.DISMISSED_ALARM
    }

    /**
     * Acts only while the keyguard is locked. It needs a live activity and API 26 or higher, and
     * logs and returns in the other cases.
     */
    fun requestUnlockDevice(): Unit? = trace("RVM.requestUnlockDevice") {
        try {
            Analytics.logEventName("RingVM - Unlock device. Keyguard is locked: ${keyguardManager?.isKeyguardLocked} ${logId()}")
            if (keyguardManager?.isKeyguardLocked == true) {
                val activity = activity()
                if (activity == null) {
                    val e = Exception("RingVM - Unlockolni akartunk, de nem volt activity. ${logId()}")
                    Analytics.logException(e, null, false)
                    return@trace Unit
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Shared by all three keyguard outcomes, so the screen is refreshed after
                    // success, cancellation or error alike; only an error is logged as an
                    // exception.
                    val unlockCallback = { action: String, hasError: Boolean ->
                        try {
                            Analytics.logEventWithValue("wta_ringvm_unlock_$action", null)
                            Analytics.logEventName("RingVM - unlock $action ${logId()}")

                            // invoke returns Unit, which is not null, so updateUI runs here only
                            // when onUnlocked is null.
                            onUnlocked?.invoke() ?: updateUI()

                            if (hasError) {
                                Analytics.logException(Exception("RingVM - A requestDismissKeyguard() hibra futott. ${logId()}"), null, false)
                            }
                        } catch (ee: Throwable) {
                            WTApplication.reportError(ee, "RVM.requestUnlockDeviceInner", false)
                        }
                    }
                    Analytics.logEventWithValue("wta_ringvm_unlock_request", null)
                    Analytics.logEventName("RingVM - unlock request ${logId()}")
                    keyguardManager.requestDismissKeyguard(activity, object : KeyguardManager.KeyguardDismissCallback() {
                        override fun onDismissError() {
                            unlockCallback("error", true)
                        }
                        override fun onDismissSucceeded() {
                            unlockCallback("succeeded", false)
                        }
                        override fun onDismissCancelled() {
                            unlockCallback("cancelled", false)
                        }
                    })
                } else {
                    val e = Exception("RingVM - Unlockolni akartunk, de az SDK_INT < 26. (${Build.VERSION.SDK_INT}) ${logId()}")
                    Analytics.logException(e, null, false)
                }
            }
            Unit
        } catch (ee: Throwable) {
            WTApplication.reportError(ee, "RVM.requestUnlockDevice", false)
            null
        }
    }

    /**
     * Reads the static weak reference, so it returns null when no activity has been set or the
     * activity has been collected.
     */
    fun activity() = RingActivity.activityRef?.get()

    /**
     * NFC is required only when the screen settings, or their defaults, hold a valid NFC setting
     * and the ring is neither an alert nor a rescue.
     */
    fun nfcRequired() = ScreenSettings.orDefault(settings?.let { ScreenSettings.screenSettings(it) }).isValidNfc() && !isAlert.get() && !isRescue.get()

    /**
     * Clears the shared test settings so the next view model does not start in test mode, then
     * asks the activity to close through logBackPressed; without an activity only the log runs.
     */
    fun finishActivity(msg: String?): Unit? = trace("RVM.finishActivity") {
        val logMsg = "RVM.finishActivity.$msg (TODO: Előtte levő RingActivity életciklus naplózásokra ránézni.)"
        try {
            AlarmSettingsPersonalViewModel.testAlarmSettings = null
            Analytics.logEventName("RingVM - Finishing ring activity... $msg ${logId()}")
            activity()?.logBackPressed("ringFinish")
        } catch (ee: Throwable) {
            WTApplication.reportError(ee, logMsg, false)
            null
        }
    }

    /**
     * Test runs skip the service: they show a toast matching the result and close the screen. Real
     * runs pass the result to the ringing service.
     */
    fun consume(msg: String, result: RingResult): Unit? = trace("RVM.consume") {
        try {
            Analytics.logEventName("RingVM - VM consume (istest: ${isTest}) $msg ${logId()}")
            if (isTest) {
                Analytics.logEventWithValue("wta_ringvm_consume_test", null)
                val editText = when {
                    result.isDismissed() -> R.string.common_dismissed
                    result.snoozed -> R.string.common_snoozed
                    else -> {
                        // A test result that is neither dismissed nor snoozed is logged and shown
                        // as dismissed.
                        Analytics.logException(Exception("Riasztás képernyőnél ismeretlen esemény: ${result.code}"), null, false)
                        R.string.common_dismissed
                    }
                }
                DialogHelper.showToastResource(editText)
                finishActivity(Tags.join(msg, "consumeTest"))
            } else {
                Analytics.logEventWithValue("wta_ringvm_consume_${result.name}", null)
                val ringingService = RingingService.instance()
                // With no service instance the activity is finished directly, and the safe call
                // below then does nothing.
                if (ringingService == null) {
                    Analytics.logException(Exception("RingVM - NULL ringingSVC @finish ${logId()}"), null, false)
                    finishActivity(Tags.join(msg, "nullRSVC"))
                }
                ringingService?.consume(Tags.join(msg, "vmconsume"), result)
            }
        } catch (ee: Throwable) {
            WTApplication.reportError(ee, "RVM.consume", false)
            null
        }
    }

    /**
     * Unregisters from the bus and stops the ticker first, so no more events or redraws arrive. It
     * then drops the outside callbacks, stops NFC dispatch if an activity remains, and detaches
     * every response item.
     */
    override fun onCleared() {
        Analytics.logEventName("RingVM - clearing... ${logId()} (everOpenedNormally:$everOpenedNormally)")
        super.onCleared()
        Events.WTBus.unregister(this)
        redrawTimer?.cancel()
        redrawTimer?.purge()
        redrawTimer = null

        onValidNfc = null
        onAutoSnooze = null
        onUnlocked = null
        activity()?.let {
            NfcForegroundManager.instance.stopNfc(it)
        }

        val ois = responses.toList()
        responses.clear()
        ois.forEach {
            it.onDetached()
        }

        Analytics.logEventName("RingVM - ...cleared. ${logId()}")
    }
}
