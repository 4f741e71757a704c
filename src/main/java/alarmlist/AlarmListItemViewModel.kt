/*
 * Backs one row of the alarm list. It picks the occurrence time to show, derives the row's group
 * and sort keys from it, and holds the display state in an observable UiState that bound views
 * read. Each new state is also stored in CachedUiState, both at construction and when activation
 * is toggled. A long press builds a context menu from the state's swipe types. Swipes run as
 * background coroutines on parentScope and go through handleSwipe, which toggles activation on the
 * main dispatcher, switches the hidden-archive flag, or deletes after confirmation.
 */
package alarmlist

import android.view.View
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.ScheduleCalculator
import app.bralatra.datetime.DateFormatter
import app.bralatra.datetime.DateLabelFormatter
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.TimeConstants
import app.bralatra.navigation.NavigationHelper
import app.bralatra.recycler.BindingListAdapter
import app.bralatra.viewmodel.WTViewModelBase
import firebase.AnalyticsLogger.Analytics
import firebase.Authentication
import app.bralatra.dialog.DialogResult
import app.bralatra.badge.ResponseState
import model.ListItem
import uistate.CachedUiState
import db.PerformanceTracer
import badges.Response
import app.bralatra.data.toTimeOfDay
import alarm.Alarm
import alarm.AlarmDayFilter
import alarmscheduler.coroutines.AlarmScheduler
import androidx.core.os.bundleOf
import androidx.databinding.ObservableField
import androidx.activity.resString
import contextmenu.ContextMenuDialog
import java.util.Locale
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlarmListItemViewModel constructor(
    root: WTViewModelBase,
    val alarm: Alarm,
    val occurrenceAndIsNext: Pair<Long, Boolean>,
    @JvmField
    val preferNext: Boolean,
    initialState: UiState
) : ListItemViewModel(root) {

    /**
     * Occurrence shown on the UI. Unless it is the next one or [preferNext] is set,
     * a hypothetical occurrence is calculated from the alarm time.
     **/
    val occurrence: Long = if (occurrenceAndIsNext.second || preferNext) occurrenceAndIsNext.first
    else run {
        // The computation is timed by a performance trace. If findFirstTimeOf returns null, the
        // elvis falls back to occurrenceAndIsNext.first, so occurrence always ends up with a
        // value.
        val trace = PerformanceTracer.start("calc.getHypotheticalOccurrence")
        val hypothetical = ScheduleCalculator.findFirstTimeOf(alarm, alarm.time.toTimeOfDay())
        trace.stop()
        hypothetical
    } ?: occurrenceAndIsNext.first

    /**
     * Unless preferNext is set, this string is also the groupKey, so rows whose occurrences format
     * to the same compact date share one group.
     */
    val formattedTime = DateFormatter.instance.formatCompactDate(Date(occurrence))
    /**
     * Read once from an integer resource when the item is built.
     */
    @JvmField
    val responseGridSize = NavigationHelper.getAppContext().resources
        .getInteger(R.integer.mainItemResponseGridSize)

    @JvmField
    val state = ObservableField(initialState)

    val adapter = BindingListAdapter<ListItem>()

    /**
     * Caches the initial state under the alarm id and gives a default sort key. With an occurrence
     * of 5000, sortKey becomes "a-5000".
     */
    init {
        CachedUiState.store(alarm.alarmid, initialState)
        updateSortKey("a")
    }

    /**
     * An immutable snapshot of the row. The derived labels below are computed once at
     * construction, so a change to any field needs a new instance via copy to update them.
     */
    data class UiState(
        val alarmTime: Long? = null,
        val rescueOccurrence: Long? = null,
        val alarmDayFilterSource: AlarmDayFilter? = null,
        val responses: List<Response> = listOf(),
        val title: String = "",
        val isalone: Boolean = true,
        val isactive: Boolean = true,
        val issyncing: Boolean = false,
        val canjoinanybody: Boolean = false,
        val timeTransitionName: String = "",
        val toRightSwipe: SwipeType?= null,
        val toLeftSwipe: SwipeType?= null,
        val isDeletable: Boolean = false
    ) : CachedUiState {

        /**
         * With a null alarmTime, both time labels are empty strings, while rescueTimeLabel and
         * localizedDayFilter stay null when their sources are null.
         */
        val timeLabel = alarmTime?.let { DateLabelFormatter.instance.formatShortTime(it) } ?: ""
        val dateLabel = alarmTime?.let { DateLabelFormatter.instance.formatAmPm(it) } ?: ""
        val rescueTimeLabel = rescueOccurrence?.let { DateLabelFormatter.instance.formatShortTime(it) }
        val localizedDayFilter = alarmDayFilterSource?.toLocalizedArrayLite()

        /**
         * Each entry carries the title, color and icons used for the context menu entry and the
         * swipe. handleSwipe maps TURNON and TURNOFF to the same toggle, and HIDE and UNHIDE to
         * the same switch.
         */
        enum class SwipeType(
            val titleRes: Int,
            val colorRes: Int,
            val iconRes: Int,
            val swipeIconRes: Int,
        ) {
            TURNON(R.string.main_context_turnon, R.color.green_turnon, R.drawable.ic_round_power_settings_new_24,
                R.drawable.ic_round_power_settings_new_24_only_for_swipe),
            TURNOFF(R.string.main_context_turnoff, R.color.red_delete, R.drawable.ic_round_power_settings_new_24,
                R.drawable.ic_round_power_settings_new_24_only_for_swipe),
            DELETE(R.string.main_context_delete, R.color.red_delete, R.drawable.ic_round_delete_outline_24,
                R.drawable.ic_round_delete_outline_24_only_for_swipe),
            HIDE(R.string.main_context_hide, R.color.red_delete, R.drawable.ic_round_visibility_off_24,
                R.drawable.ic_round_visibility_off_24_only_for_swipe),
            UNHIDE(R.string.main_context_unhide, R.color.green_turnon, R.drawable.ic_round_visibility_24,
                R.drawable.ic_round_visibility_24_only_for_swipe)
        }
    }

    /**
     * Joins the two hashes into a string and hashes that. A null state contributes "null", so the
     * row's hash still changes when either the alarm or the state changes.
     */
    override val contentHash: Int
        get() = listOf(alarm.hashCode(), state.get()?.hashCode())
            .joinToString().hashCode()

    override val uid: String
        get() = alarm.alarmid
    override val layoutId: Int
        get() = R.layout.item_alarm

    /** Items are grouped by the day of their occurrence; the ones happening now form group "0". */
    override val groupKey: String
        get() = if (preferNext) "0" else formattedTime

    override fun onDetached() {
        // Destroys the nested adapter when this item leaves the list.
        adapter.markAllDestroyed()
    }

    /** Deletes the passed occurrence of an alarm that is gone (the list does not show it). */
    fun checkDeletableTodo() {
        // Runs on the Default dispatcher; nothing runs when parentScope returns null.
        parentScope()?.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
            CheckDeletableTodoJob("bg-ALIVM.checkDeletableTodo", occurrenceAndIsNext.first, alarm).run()
        }
    }

    /**
     * The key is the group prefix, a dash, then the raw occurrence millis, compared as a string.
     */
    fun updateSortKey(groupSortKey: String) {
        sortKey = "$groupSortKey-$occurrence"
    }

    override fun refresh() {
        // Setting an equal copy makes the bound views refresh
        state.get()?.let { state.set(it.copy()) }
    }

    fun openEditor(view: View) {
        // The navigation action and the shared-element tag both depend only on whether the root is
        // MainListNavigation.
        val editAlarmFragmentId = when (rootRef.get()) {
            is MainListNavigation -> R.id.action_mainListFragment_to_editAlarmFragment
            else -> R.id.action_partnerFragment_to_createFragment
        }
        val sharedElementTag = when (rootRef.get()) {
            is MainListNavigation -> "mainToCreate"
            else -> "partnerToCreate"
        }

        val bundle = bundleOf("app.bralatra.ALARMID" to alarm.alarmid)
        // Maps the time view to the state's transition name so it can animate into the editor. An
        // empty name is used when there is no state.
        val extras = mapOf(
            view.findViewById<View>(R.id.itemalarm_time)!! to (state.get()?.timeTransitionName ?: "")
        )
        NavigationHelper.navigateToFragment(sharedElementTag, editAlarmFragmentId, bundle, extras.toList())
    }

    /**
     * Opens the item's context menu: open, then the right swipe action, then the left swipe action
     * (left out when it is the same as the right one).
     */
    fun onLongClick(view: View) {
        val trace = PerformanceTracer.start("ALIVM.onLongClick")
        val current = state.get()
        val right = current?.toRightSwipe
        val left = current?.toLeftSwipe
        // listOfNotNull drops the entries for missing swipe types. filterNot then removes the left
        // entry when its title equals the right one. For example, if both swipes are TURNOFF, the
        // menu shows only Open and one Turn off entry.
        val menuItems = listOfNotNull(
            ContextMenuDialog.Item(resString(R.string.main_context_open), R.drawable.ic_round_arrow_forward_24,
                resString(R.string.main_context_tap).lowercase(Locale.ROOT), R.drawable.ic_round_touch_app_24,
                action = OpenMenuAction(this, view)),
            right?.let {
                ContextMenuDialog.Item(resString(it.titleRes), it.iconRes,
                    resString(R.string.main_context_swipetoright).lowercase(Locale.ROOT), R.drawable.ic_round_swipe_right_24,
                    action = SwipeRightMenuAction(this))
            },
            left?.let {
                ContextMenuDialog.Item(resString(it.titleRes), it.iconRes,
                    resString(R.string.main_context_swipetoleft).lowercase(Locale.ROOT), R.drawable.ic_round_swipe_left_24,
                    hidden = right?.titleRes == it.titleRes, action = SwipeLeftMenuAction(this))
            }
        ).filterNot { it.hidden }
        // The items are set before navigating, so the dialog lists this item's entries.
        ContextMenuDialog.items = menuItems
        Analytics.log("Show menu: $menuItems")
        NavigationHelper.navigateToFragment("contextmenu", R.id.contextMenuDialog)
        trace.stop()
    }

    fun swipeToLeft() {
        Analytics.logEventWithValue("wta_mainitem_swipetoleft", null)
        // Failures inside the swipe are caught and passed to handleException with false, so they
        // do not reach the scope's exception handler. The left and right swipes differ only in
        // which swipe type they read.
        parentScope()?.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
            coroutineScope {
                val jobName = "job-bg-ALIVM.swipeToLeft"
                try {
                    handleSwipe(state.get()?.toLeftSwipe)
                } catch (e: Throwable) {
                    WTApplication.handleException(e, jobName, false)
                }
            }
        }
    }

    fun swipeToRight() {
        Analytics.logEventWithValue("wta_mainitem_swipetoright", null)
        parentScope()?.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
            coroutineScope {
                val jobName = "job-bg-ALIVM.swipeToRight"
                try {
                    handleSwipe(state.get()?.toRightSwipe)
                } catch (e: Throwable) {
                    WTApplication.handleException(e, jobName, false)
                }
            }
        }
    }

    /**
     * Flips the alarm's hidden-archive flag. A null flag counts as not hidden, so the first call
     * hides the alarm. The toast is shown only when hiding.
     */
    suspend fun switchHiddenStateIfArchive() {
        val newHidden = alarm.localhiddenarchived != true

        Analytics.logEventWithValue("wta_mainitem_hiddenarchive", newHidden)

        alarm.changeAndSaveHiddenArchive(newHidden)
        if (newHidden) DialogHelper.showToastResource(R.string.msg_hiddenarchived)
    }

    ////// PRIVATE


    private suspend fun handleSwipe(swipeType: UiState.SwipeType?)  {
        // A missing swipe type is logged as an exception and does nothing else.
        if (swipeType == null) {
            Analytics.logException(Exception("Null SwipeType"), null, false)
            return
        }

        when (swipeType) {
            UiState.SwipeType.TURNON, UiState.SwipeType.TURNOFF -> {
                // toggleActivation updates the observable state. It is called directly when both
                // checks pass; otherwise it is switched onto the Main dispatcher.
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") toggleActivation()
                else withContext(Dispatchers.Main + WTApplication.exceptionHandler) { toggleActivation() }
                return
            }
            UiState.SwipeType.HIDE, UiState.SwipeType.UNHIDE -> {
                switchHiddenStateIfArchive(); return
            }
            // Only DELETE reaches the code below: it waits 100 ms and then asks for confirmation,
            // while every other branch has already returned.
            UiState.SwipeType.DELETE -> delay(100L)
        }

        val result = DialogHelper.showAlertDialog(
            "delalarm", R.string.common_areyousure,
            positiveMsgId = R.string.common_deletealarm,
            positiveTextColorResId = R.color.red_delete_fg,
            positiveBackgroundColorResId = R.color.red_delete
        )
        // Only a positive answer deletes. The deletion time is the current time plus
        // TimeConstants.offset.
        if (result == DialogResult.POSITIVE) {
            val scheduledTime = System.currentTimeMillis() + TimeConstants.offset
            AlarmScheduler.deleteAlarm("swipefromright", scheduledTime, alarm, true)
            DialogHelper.showToastResource(R.string.alarm_deleted)
        }
    }

    private fun toggleActivation() {
        val trace = PerformanceTracer.start("ALIVM.switchActivation")
        // The new activation is the inverse of the alarm's current turnedOn value.
        val isNewActive = !alarm.turnedOn()

        Analytics.logEventWithValue("wta_mainitem_switch", isNewActive)

        // The device user's own response is marked obsolete right away
        val newResponses = state.get()!!.responses
            .map {
                if (it.uid == Authentication.getDeviceUser()) it.button.state = ResponseState.RESP_OBSOLETE
                it
            }
        // The state is set and cached before the background job starts, so the row shows the new
        // activation immediately.
        val newState = state.get()!!.copy(responses = newResponses, isactive = isNewActive)
        state.set(newState)
        CachedUiState.store(alarm.alarmid, newState)

        val newActivation =
            if (isNewActive) Alarm.Activation.ON_MANUAL else Alarm.Activation.OFF_MANUAL
        // The job receives this view model and the manual activation value, and is run with the
        // launched coroutine's scope.
        parentScope()?.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
            AlarmSwitchActivationJob("bg-resetwhenswitch", this@AlarmListItemViewModel, newActivation).run(this)
        }

        trace.stop()
    }

    private companion object {
        val occurrenceCache = ConcurrentHashMap<String, Long>()
    }
}
