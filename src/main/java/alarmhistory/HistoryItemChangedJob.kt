package alarmhistory

import app.bralatra.engine.Events
import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import db.PerformanceTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The loader's bus handler for changed history items: merges them into the shown list under the
 * same lock as the page loads.
 */
internal suspend fun onAlarmHistoryItemChanged(event: Events.AlarmHistoryChangedEvent, loader: AlarmHistoryLoader) {
    val performance = PerformanceTracer.startTrace("AHL.onItemChanged")
    Mutex.mutex("HistoryListLoading") { historyItemChangedJob(event, loader) }
    performance.stop()
}

internal suspend fun historyItemChangedJob(event: Events.AlarmHistoryChangedEvent, loader: AlarmHistoryLoader) {
    if (event.alarms.isNotEmpty()) {
        // With no page boundary yet, the smallest key among the event's alarms becomes the
        // boundary and is stored on the loader, once the local pages are used up (isVisible).
        // Before the first page nothing is merged: that page reads the saved items itself.
        val nextPageKey: String = loader.nextPageKey
            ?: event.alarms.takeIf { loader.isVisible }?.minByOrNull { it.dbkey() }?.dbkey()?.also { loader.nextPageKey = it }
            ?: return
        // Only alarms that fall into the pages loaded so far are of interest
        val eventAlarms = event.alarms.filter { alarm ->
            alarm.dbkey() >= nextPageKey
        }.run {
            // No alarm falls at or above the boundary, so the list stays as it is and nothing is
            // posted to the main thread.
            if (isEmpty()) {
                return
            } else this
        }
        val eventAlarmKeys = eventAlarms.map { alarm -> alarm.dbkey() }
        val listTemp = loader.itemsState.value.orEmpty()
        val neededAlarms = listTemp.filter { it.dbkey() !in eventAlarmKeys }
        // The list is kept newest first, by descending key.
        val goodItemsAndNewOnes = neededAlarms.plus(eventAlarms).sortedByDescending { it.dbkey() }
        withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
            loader.itemsState.value = goodItemsAndNewOnes
            loader.canLoadMoreState.value = loader.canLoadNextPage().not()
        }
    }
}
