package alarm.settings

import kotlin.jvm.internal.Ref

// Deletes the refids batch by batch and adds the deleted rows to count
internal suspend fun deleteInBatchesTask(
    refidsToDelete: List<String>,
    count: Ref.IntRef,
    level: AlarmSettings.AlarmLevel
) {
    // count is a shared IntRef, so totals carry across batches and calls.
    refidsToDelete.chunked(BATCH_SIZE).forEach {
        // Each result is added on, so any earlier count is kept, not reset.
        count.element += AlarmSettingsRepository.dao.deleteIn(it, level)
    }
}

/** Refids per delete statement, well below SQLite's limit of bound parameters. */
internal const val BATCH_SIZE = 100
