package app.bralatra.backup

import db.PerformanceTracer

/**
 * Removes the item through the backup view model it refers to, traced as "ERIVM.onRemoveClicked".
 */
class EmailRestoreRemoveCoroutine(val item: AlarmButtonsState) {
    suspend operator fun invoke() {
        val trace = PerformanceTracer.startTrace("ERIVM.onRemoveClicked")
        try {
            // If the reference no longer yields a backup view model, nothing is removed, and the
            // trace still stops.
            val viewModel = item.stateReference.get() as? EmailBackupViewModel
            viewModel?.removeItem(item)
        } finally {
            trace.stop()
        }
    }
}
