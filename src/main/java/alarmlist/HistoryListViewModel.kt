/*
 * Keeps the history screen's list: an AlarmHistoryLoader pages histories in, and the items
 * MediatorLiveData is fed from the loaded pages, the can-load-more flag and a sourceVersion
 * counter through HistoryObserver. loadHistory builds rows off the main thread, reusing row view
 * models cached by history key, and posts them. Bus events either bump sourceVersion or refresh
 * the shown rows, and onCleared unregisters this and the pager from the bus.
 */
package alarmlist

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bralatra.engine.Events
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import db.PerformanceTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import alarmhistory.coroutines.AlarmHistory
import java.util.concurrent.ConcurrentHashMap
import alarmhistory.AlarmHistoryLoader
import alarmhistory.loadNextPage
import app.bralatra.viewmodel.MainScreenViewModelBase
import java.lang.ref.WeakReference

class HistoryListViewModel : MainScreenViewModelBase("historylist") {
    private val alarmsNavId = R.id.action_historyListFragment_to_mainListFragment
    private val partnersNavId = R.id.action_historyListFragment_to_membershipListFragment
    private val settingsNavId = R.id.action_historyListFragment_to_settingsFragment

    private val historyPager = AlarmHistoryLoader(WeakReference(this))


    val items: MediatorLiveData<List<ListItemViewModel>> = MediatorLiveData()
    val sourceVersion = MutableLiveData<Int>(0)

    companion object {
        const val NO_INDEX = 0
    }

    /** the items built so far, by history key, so a reload reuses them instead of loading again */
    private val itemCache = ConcurrentHashMap<String, AlarmHistoryListItemViewModel>()

    /**
     * Builds the list from the loaded histories: one item per history, grouped by the day it
     * occurred on, each day headed by a title item, latest first.
     */
    private fun prepareHistoryItems(histories: List<AlarmHistory>): List<ListItemViewModel> {
        val trace = PerformanceTracer.start("HLVM.prepareHistoryItems")
        // getOrPut keeps one row per dbkey across rebuilds, so a row is constructed, and its
        // loadContent started, only the first time its key is seen.
        val historyItems = histories.map { history ->
            itemCache.getOrPut(history.dbkey()) { AlarmHistoryListItemViewModel(this, history) }
        }
        val result = mutableListOf<ListItemViewModel>()
        // groupBy keeps first-seen order, and each day's title carries the latest occurred value
        // in its group. Example: three histories, two on one day, give 2 titles plus 3 rows, 5
        // items, or 6 with the loading row.
        historyItems.groupBy { it.formattedDate }.forEach { (day, list) ->
            result.add(AlarmTitleItem(this, day, list.maxOf { it.occurred }, true))
            result.addAll(list)
        }
        // While more history can be loaded, a loading row closes the list.
        if (historyPager.canLoadMoreState.value == true) {
            result.add(FrameModel(this))
        }
        trace.stop()
        // The final order comes from each item's sortKey, not from the grouping above.
        return result.sortedBy { it.sortKey }
    }

    fun loadHistory(reason: String, histories: List<AlarmHistory>? = null, reset: Boolean? = null) {
        val jobName = "bg-" + "comsrc-$reason"
        viewModelScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
            try {
                // The items are built off the main thread, hence postValue. Without histories
                // given, the ones loaded so far are used.
                val newItems = prepareHistoryItems(histories ?: historyPager.items.value ?: emptyList())
                items.postValue(newItems)
            } catch (e: Throwable) {
                WTApplication.reportError(e, jobName, false)
            }
        }
    }

    /**
     * Adds sources
     */
    init {
        val tag = "HLVMinit-" + hashCode()

        try {
            items.addSource(historyPager.items, HistoryObserver(this, 0))
            items.addSource(historyPager.canLoadMoreState, HistoryObserver(this, 3))

            items.addSource(sourceVersion, HistoryObserver(this, 1))
            // A history change only bumps sourceVersion on the main dispatcher, which reaches
            // items through its source; a status change refreshes the current rows in place.
            Events.WTBus.registerToBus<Events.HistoryAppChangedEvent>(this) { withContext(Dispatchers.Main) { onSourceChanged() } }
            Events.WTBus.registerToBus<Events.StatusChangedEvent>(this) { onSettingsChanged() }
        } catch (e: Throwable) {
            WTApplication.reportError(e, tag, false)
        }

        // Runs even when registration failed, so the first page is still requested.
        loadNextPage()
    }


    override fun alarmsNavId(): Int = alarmsNavId

    override fun partnersNavId(): Int = partnersNavId

    override fun settingsNavId(): Int = settingsNavId

    private fun onSourceChanged() {
        val traceObject = PerformanceTracer.start("HLVM.onSourceChanged")
        sourceVersion.apply {
            val current = value ?: 0
            // setValue needs the main thread, which the HistoryAppChangedEvent handler provides by
            // switching to Dispatchers.Main.
            value = current.inc()
        }
        traceObject.stop()
    }

    private suspend fun onSettingsChanged(): Unit? {
        val traceObject = PerformanceTracer.start("HLVM.onSettingsChanged")
        val result = if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            items.value?.forEach { it.refresh() }
        } else {
            withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
                items.value?.forEach { it.refresh() }
            }
        }
        traceObject.stop()
        // Unit when rows existed and were refreshed, null when items had no value yet.
        return result
    }

    override fun onCleared() {
        super.onCleared()

        historyPager.apply {
            // Inside apply, this is the pager, so the pager is unregistered here and the view
            // model on the next line.
            Events.WTBus.unregister(this)
        }
        Events.WTBus.unregister(this)
    }

    fun loadNextPage() {
        val pager = historyPager
        // Returns early while a page is loading or after the last page; the check runs under the
        // pager's lock.
        synchronized(pager) {
            if (pager.isLoading || pager.isLastPageReached()) {
                return
            }
        }

        // If loaderObj yields no owner, nothing is launched; otherwise the page loads on
        // Dispatchers.Default in the owner's scope, and errors are reported, not rethrown.
        pager.loaderObj.get()?.let { owner ->
            val jobName = "bg-histLoadNextPage"
            owner.viewModelScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
                try {
                    pager.loadNextPage()
                } catch (e: Throwable) {
                    WTApplication.reportError(e, jobName, false)
                }
            }
        }
    }

}
