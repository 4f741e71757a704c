/*
 * Holds the work spec DAO, the processor tracker and the task executor used for foreground
 * requests; ForegroundRunnable reads workSpecDao and processor directly from these fields.
 */
package f2;

import androidx.work.impl.WorkDatabase;

import d2.ProcessorTracker;
import e2.WorkSpecDao;
import h2.TaskExecutor;
import v1.ForegroundUpdater;
import v1.Logger;

public final class WorkForegroundUpdater implements ForegroundUpdater {
    static {
        Logger.tagFor("WMFgUpdater");
    }
    public final ProcessorTracker processor;
    public final TaskExecutor taskExecutor;
    public final WorkSpecDao workSpecDao;

    public WorkForegroundUpdater(WorkDatabase workDatabase, ProcessorTracker processorTracker, TaskExecutor taskExecutor) {
        this.processor = processorTracker;
        this.taskExecutor = taskExecutor;
        // The DAO is fetched from the database once, at construction.
        this.workSpecDao = workDatabase.workSpecDao();
    }

}
