/*
 * Runs viewModel.combineSources for the given server entries through Mutex.mutex, keyed by a fixed
 * name plus sourceId, with wakelock set to true.
 */
package alarmlist

import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication

suspend fun HistoryCombineSourcesJob(
    tag: String,
    sourceId: String,
    viewModel: HistoryListViewModel,
    entries: List<HistoryEntry.Server>,
    mergeWithAlarms: Boolean?
) {
    withScope {
        val jobLabel = "job-$tag"
        try {
            Mutex.mutex(
                "HLVMcombineSources",
                sourceId,
                wakelock = true,
                action = { viewModel.combineSources(entries, mergeWithAlarms) }
            )
        } catch (e: Throwable) {
            // Catching Throwable keeps any failure inside this job and reports it under the "job-"
            // plus tag label.
            WTApplication.reportError(e, jobLabel, false)
        }
    }
}
