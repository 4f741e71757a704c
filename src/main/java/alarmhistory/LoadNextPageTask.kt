package alarmhistory


import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.connection.RemoteConfig
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.PreferenceHelper
import app.sync.firestore.AlarmHistoryFS
import alarmhistory.coroutines.AlarmHistory
import alarmhistory.coroutines.AlarmHistoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the next page of alarm history, first from the local database and then from the network
 */
class LoadNextPageTask(private val viewModel: AlarmHistoryLoader) {

    suspend fun run() {
        // The flag is set under the viewModel's lock, so other code that synchronizes on viewModel
        // sees it.
        synchronized(viewModel) {
            viewModel.isLoading = true
        }

        // first from local db
        if (!viewModel.isVisible) { // set once the local database has run out of items
            val pageSize = RemoteConfig.getConfig().historyPageSizeClient

            val items = AlarmHistoryRepository.getHistoryPageFrom(viewModel.key, viewModel.nextPageKey, pageSize)
            // merge the already shown items with the new page
            val keys = items.map { it.dbkey() }
            val old = viewModel.itemsState.value.orEmpty().filter { it.dbkey() !in keys }.plus(items)
            // sort by key, descending
            val sorted = old.sortedByDescending { it.dbkey() }
            viewModel.nextPageKey = nextKey(viewModel.nextPageKey, sorted) // determine key for next page

            // A page shorter than pageSize means the local database has run out, so later calls
            // skip straight to the network. For example, 12 items with a pageSize of 20 gives
            // true.
            viewModel.isVisible = items.size < pageSize

            onUiThread {
                viewModel.itemsState.value = sorted
                viewModel.canLoadMoreState.value = !viewModel.canLoadNextPage() // refresh canLoadMore
            }
            // A non-empty local page ends the call, so the network is reached only when the local
            // page is empty or local items are used up.
            if (items.isNotEmpty()) {
                return
            }
        }

        if (viewModel.isAllDownloaded()) { // if all downloaded no sense to do network request
            return
        }

        // NETWORK
        val pageSize = RemoteConfig.getConfig().historyPageSizeServer
        val result = AlarmHistoryFS.getHistoryPage(viewModel.nextPageKey, viewModel.loader, pageSize.toLong())
        // On null, nextPageKey and loader stay unchanged, so the next call asks for the same page.
        if (result == null) {
            // no connection
            DialogHelper.showIfDue(5, "checkconn", R.string.msg_checkconn)
            return
        }
        viewModel.loader = result.second
        val items = result.first
        viewModel.nextPageKey = nextKey(viewModel.nextPageKey, items) // determine key for next page
        AlarmHistoryRepository.saveItems(items) // save to local database
        // A short server page marks everything as downloaded, which stops all later network
        // requests.
        if (items.size < pageSize) {
            PreferenceHelper.setAllAlarmHistoryDownloaded(true)
            if (items.isEmpty()) onUiThread { // refresh canLoadMore
                viewModel.canLoadMoreState.value = !viewModel.canLoadNextPage()
            }
        }
    }

    /**
     * Determine next key for page loader
     */
    private fun nextKey(current: String?, items: List<AlarmHistory>): String? {
        // Keys compare as strings, and the result is the smallest key seen. For example, current
        // "k5" with min "k3" gives "k3", and current "k2" with min "k3" keeps "k2". No items keeps
        // current, and a null current takes min.
        val min = items.map { it.dbkey() }.minOrNull()
        return if (current == null) min
        else if (min != null && current >= min) min
        else current
    }

    private suspend fun onUiThread(block: () -> Unit) {
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            block()
        } else withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
            block()
        }
    }
}
