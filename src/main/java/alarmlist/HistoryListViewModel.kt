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
import services.process.DispatchObserver
import alarmhistory.AlarmHistoryLoader
import app.bralatra.viewmodel.MainScreenViewModelBase
import java.lang.ref.WeakReference

class HistoryListViewModel : MainScreenViewModelBase("historylist") {
    private val alarmsNavId = R.id.action_historyListFragment_to_mainListFragment
    private val partnersNavId = R.id.action_historyListFragment_to_membershipListFragment
    private val settingsNavId = R.id.action_historyListFragment_to_settingsFragment

    /**
     * Weak reference so the pager does not keep this view model alive.
     */
    private val historyPager = AlarmHistoryLoader(WeakReference(this))


    val items: MediatorLiveData<List<ListItemViewModel>> = MediatorLiveData()
    val sourceVersion = MutableLiveData<Int>(0)

    companion object {
        const val NO_INDEX = 0
    }

    fun loadHistory(reason: String, preparedItems: List<ListItemViewModel>? = null, reset: Boolean? = null) {
        val jobName = "bg-" + "comsrc-$reason"
        viewModelScope.launch(Dispatchers.Default + WTApplication.errors) {
            try {
                // Prepared items are posted as they are; otherwise they are built off the main
                // thread, hence postValue.
                val newItems = preparedItems
                        ?: HistoryItemCreator.prepareHistoryItems(this@HistoryListViewModel, reason, reset)
                items.postValue(newItems)
            } catch (e: Throwable) {
                WTApplication.reportError(e, jobName, resetTime = false)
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
            items.addSource(historyPager.loader, DispatchObserver(this, 3))

            // Bumping sourceVersion makes this observer reload the list.
            items.addSource(sourceVersion, HistoryObserver(this, 1))
            Events.WTBus.registerToBus(this, Events.HistoryAppChangedEvent::class.java, onEvent = ::onSourceChanged)
            Events.WTBus.registerToBus(this, Events.StatusChangedEvent::class.java, onEvent = ::onSettingsChanged)
        } catch (e: Throwable) {
            WTApplication.reportError(e, tag, resetTime = false)
        }

        // The first page is requested only after all sources are registered.
        loadNextPage()
    }


    override fun alarmsNavId(): Int = alarmsNavId

    override fun partnersNavId(): Int = partnersNavId

    override fun settingsNavId(): Int = settingsNavId

    private fun onSourceChanged() {
        val traceObject = PerformanceTracer.start("HLVM.onSourceChanged")
        sourceVersion.apply {
            val current = value ?: 0
            // The value setter must run on the main thread; a null version counts as 0.
            value = current.inc()
        }
        traceObject.stop()
    }

    private suspend fun onSettingsChanged(): Unit? {
        val traceObject = PerformanceTracer.start("HLVM.onSettingsChanged")
        // Refreshing items updates their observable state, so it runs on Main.
        val result = if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            items.value?.forEach { it.refresh() }
        } else {
            withContext(Dispatchers.Main + WTApplication.errors) {
                items.value?.forEach { it.refresh() }
            }
        }
        traceObject.stop()
        return result
    }

    override fun onCleared() {
        super.onCleared()

        historyPager.apply {
            // Inside apply, this is the pager, so both the pager and the view model leave the bus.
            Events.WTBus.unregister(this)
        }
        Events.WTBus.unregister(this)
    }

    fun loadNextPage() {
        val pager = historyPager
        synchronized(pager) {
            // Checked under the pager lock; returns early while loading or after the last page.
            if (pager.isLoading || pager.isLastPageReached()) {
                return
            }
        }

        // If the owner has been collected, no page is loaded.
        pager.loaderObj.get()?.let { owner ->
            val jobName = "bg-histLoadNextPage"
            owner.viewModelScope.launch(Dispatchers.Default + WTApplication.errors) {
                try {
                    pager.loadNextPage()
                } catch (e: Throwable) {
                    WTApplication.reportError(e, jobName, resetTime = false)
                }
            }
        }
    }

}
