/*
 * Gives one occurred alarm its list row: a date label and sort key fixed at construction, and an
 * observable UiState first read from CachedUiState under the history's dbkey. Construction starts
 * loadContent in the background, which rebuilds badge lists when needed, sets and caches the new
 * state on the main dispatcher, and posts a HistoryAppChangedEvent if the row had been happening.
 * sortKey reads the current state, so it can change as that state changes.
 */
package alarmlist

import androidx.databinding.ObservableField
import app.bralatra.engine.Events
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import badges.BadgeListViewModel
import badges.BadgeSize
import app.bralatra.datetime.DateFormatter
import app.bralatra.datetime.DateLabelFormatter
import db.PerformanceTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import alarmhistory.coroutines.AlarmHistory
import uistate.CachedUiState
import app.bralatra.coroutines.backgroundJob
import app.bralatra.viewmodel.WTViewModelBase
import java.util.Date

/**
 * View model representing a single item in the history list (an occurred alarm).
 */
internal class AlarmHistoryListItemViewModel(viewModel: WTViewModelBase, val alarmHistory: AlarmHistory) : ListItemViewModel(viewModel) {
    val occurred = alarmHistory.occurred
    val formattedDate = DateFormatter.instance.formatCompactDate(Date(occurred))
    /**
     * Starts from the cached state for this dbkey, or an empty UiState when none is stored, so the
     * row can draw before loadContent finishes.
     */
    val uiState = ObservableField<UiState>(CachedUiState.load(alarmHistory.dbkey(), UiState()))
    lateinit var baseSortKey: String

    init {
        backgroundJob("alarmslistitemLoadGN") { loadContent() }

        // Must run in init because baseSortKey is lateinit and sortKey reads it.
        buildSortKey("h")
    }


    override val uid: String
        get() = alarmHistory.dbkey()

    suspend fun loadContent(): Unit? {
        val tt = PerformanceTracer.start("AHLIVM.loadContent")
        try {
            val answers = alarmHistory.answerObjs() ?: emptyList()
            val participants = alarmHistory.toContributorHistory()
            val currentUi = uiState.get()
            var list = currentUi?.history ?: listOf()
            // sources are compared as sets
            val sourceSet = { sources: List<Any?> -> sources.toSet() }
            // Badge lists are rebuilt only when the set of their sources differs from the
            // participants; for example, existing sources [a, b] against participants [b, a, a]
            // give equal sets, so the current lists are kept.
            if (sourceSet(list.map { it.source }) != sourceSet(participants)) {
                list = BadgeListViewModel.createHistoryBadgeLists(participants, rootViewModelRef, BadgeSize.Small, answers)
            }

            val wasHappening = currentUi != null && currentUi.isHappening
            val updatedUi = UiState(alarmHistory.title,
                    alarmHistory.occurred,
                    list,
                    isHappening = false,
                    // Only contributors with something to show get a badge list.
                    isEmpty = list.isEmpty()
            )
            // On a thread named main with that dispatcher, the state is set directly; otherwise
            // both the set and the cache write move to the main dispatcher.
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                uiState.set(updatedUi)
                CachedUiState.store(alarmHistory.dbkey(), updatedUi)
            } else {
                withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
                    uiState.set(updatedUi)
                    CachedUiState.store(alarmHistory.dbkey(), updatedUi)
                }
            }

            // the item was happening before and the new state never is, so announce the change
            if (wasHappening) {
                Events.HistoryAppChangedEvent(alarmHistory.dbkey(), false).post()
            }
            // Unit means the whole load ran; null means a Throwable was caught and reported.
            return Unit
        } catch (e: Throwable) {
            WTApplication.reportError(e, "AHLIVM.loadContent", false)
            return null
        } finally {
            tt.stop()
        }
    }

    override var sortKey: String
        get() {
            // Example: occurred 1000 gives base h-9223372036854774807; while happening, the key is
            // 0h-9223372036854774807, which sorts before every key starting with h.
            val prefix = when (uiState.get()?.isHappening) {
                true -> "0"
                else -> ""
            }
            return prefix + baseSortKey
        }
        set(value) {
            baseSortKey = value
        }

    override fun refresh() {
        uiState.get()?.let {
            uiState.set(UiState(it.title, it.occurred, it.history, it.isHappening, it.isEmpty))
        }
    }

    override val contentHash: Int
        get() = alarmHistory.hashCode()

    override val layoutId: Int
        get() = R.layout.item_history

    override fun onDetached() {
        uiState.get()?.history?.forEach { it.onDetached() }
    }

    /**
     * Subtracting from Long.MAX_VALUE makes a later occurrence give a smaller number.
     */
    fun buildSortKey(addToKey: String) {
        baseSortKey = "$addToKey-${Long.MAX_VALUE - occurred}"
    }

    data class UiState(val title: String = "",
                       val occurred: Long? = null,
                       val history: List<BadgeListViewModel> = listOf(),
                       val isHappening: Boolean = false,
                       val isEmpty: Boolean = false
    ) : CachedUiState {
        /**
         * Both labels are empty strings when occurred is null, as in the default state.
         */
        val occurredDate = occurred?.let { DateLabelFormatter.instance.toDateString(it, true) } ?: ""
        val occurredTime = occurred?.let { DateLabelFormatter.instance.formatShortTime(it) } ?: ""
    }

}
