package app.bralatra.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import alarmscheduler.coroutines.AlarmScheduler
import app.bralatra.engine.Events
import app.bralatra.engine.MinuteTicker
import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import alarm.Alarm
import alarm.AlarmRepository
import alarmlist.AlarmListItemBuilder
import alarmlist.AlarmTitleItem
import alarmlist.ListItemViewModel
import alarmlist.NewAlarmButtonItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.firebase.perf.metrics.AddTrace
import java.util.Timer

/**
 * base for view models that build the combined list items shown on the main screen
 */
abstract class AlarmListViewModelBase
/**
 * @param showHidden should we create items for alarms that are marked as hidden/archived
 * @param listSource handed to the repository to select the listable alarms
 */
(viewModelName: String, private val showHidden: Boolean, listSource: String?) :
    MainScreenViewModelBase(viewModelName) {

    val listableAlarms: LiveData<List<Alarm>> = AlarmRepository().listableAlarmsLiveData(listSource)

    // when this changes, the combine runs again
    // this happens on the minute timer and on bus events
    private val sourceChangeCount = MutableLiveData<Int>(0)

    // the items built from the sources
    @JvmField
    val combinedAlarms = MediatorLiveData<List<ListItemViewModel>>()

    private var timer: Timer? = null

    init {
        val initTag = "ALVMBinit-${hashCode()}"
        try {
            timer = MinuteTicker.startMinuteTicker(this, "ALVMB") { this.onSourceChanged() }

            combinedAlarms.addSource(listableAlarms) { startCombineSources("listable", it) }
            // The count's value is ignored; null makes the combine fall back to the current
            // listable alarms.
            combinedAlarms.addSource(sourceChangeCount) { startCombineSources("count", null) }

            Events.WTBus.registerToBus<Events.ProtectionChangedEvent>(this) { onSourceChanged() }
            Events.WTBus.registerToBus<Events.StatusChangedEvent>(this) { onSettingsChanged() }

        } catch (ex: Throwable) {
            // Reported, not rethrown, so the view model is still created, possibly without timer
            // or sources.
            WTApplication.reportError(ex, initTag, false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
        timer?.purge()

        // remove ourselves completely from all events...
        Events.WTBus.unregister(this)
    }

    private fun startCombineSources(tag: String, sources: List<Alarm>?) {
        startJob("comsrc-$tag") {

            // Both triggers use the same mutex name, so they go through one lock.
            Mutex.mutex("ALVMBcombineSources", tag) {
                // The combine runs in the background, so the result is posted to the main thread.
                combinedAlarms.postValue(combineSources(this@AlarmListViewModelBase, sources))
            }
        }
    }

    @AddTrace(name = "ALVMB.onSourceChanged")
    private fun onSourceChanged() {
        // Value may be null, so counting starts from 0; the number itself is never read, each new
        // value (0 to 1, 1 to 2) just retriggers the combine. The minute timer and the bus call
        // this off the main thread, so the value is posted.
        sourceChangeCount.run { postValue((value ?: 0) + 1) }
    }

    /**
     * this is called from the bus when the status/settings have changed; it refreshes every
     * item currently shown, on the main thread
     */
    @AddTrace(name = "HLVM.onSettingsChanged")
    private suspend fun onSettingsChanged() {
        val main = Dispatchers.Main
        if (Thread.currentThread().name == "main" && main.toString() == "MainViewModel") {
            combinedAlarms.value?.forEach { it.refresh() }
        } else {
            withContext(main + WTApplication.coroutineErrorHandler) {
                combinedAlarms.value?.forEach { it.refresh() }
            }
        }
    }

    companion object {
        const val NONE = 0
    }

    // can be overridden by derived view models to post-process the combined items
    open suspend fun finalizeAlarms(result: MutableList<ListItemViewModel>): List<ListItemViewModel> {
        return result
    }

    @AddTrace(name = "ALVMB.combineSources")
    private suspend fun combineSources
    (selff: AlarmListViewModelBase, alarmSources: List<Alarm>?): List<ListItemViewModel>
    {
        // without a given list, fall back to the current listable alarms
        val alarmList = alarmSources ?: selff.listableAlarms.value ?: return emptyList()
        val snapshot = AlarmScheduler.getProtectedSchalarms("combineSrcs")
        val items = alarmList.filter { selff.showHidden || !it.hiddenArchived() }.map {
            AlarmListItemBuilder.build(selff, it, snapshot)
        }.partition { it.state.get()?.isDeletable == true }

        // the deletable todos are only checked, they do not go into the list
        items.first.forEach {
            it.checkDeletableTodo()
        }

        val result = mutableListOf<ListItemViewModel>()

        // every group gets a title item in front of its items
        items.second.groupBy { it.groupKey }.let {
            // groupBy never yields an empty group, so list.first() is always present.
            it.forEach { (key, list) ->
                AlarmTitleItem(selff, key, list.first().occurrence, false).let { title ->
                    list.forEach { it.updateSortKey(title.uid) }
                    result.addAll(listOf<ListItemViewModel>(title) + list)
                }
            }
        }

        // with nothing to show, at least suggest making an alarm
        if (result.isEmpty()) {
            result.add(NewAlarmButtonItem(selff))
        }

        // Overrides run before sorting, so items they add are sorted too.
        return selff.finalizeAlarms(result).sortedBy { it.sortKey }
    }

    /**
     * runs the block in the background on the viewModelScope, reporting any failure
     */
    private fun startJob(tag: String, block: suspend CoroutineScope.() -> Unit){
        val jobTag = "bg-$tag"
        viewModelScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
            // coroutineScope waits for children launched by block, so their failures also reach
            // the catch.
            coroutineScope {
                val errorTag = "job-$jobTag"
                try {
                    block()
                } catch (ex: Throwable) {
                    WTApplication.reportError(ex, errorTag, false)
                }
            }
        }
    }
}
