/*
 * Moves running work into a foreground service once its work spec is confirmed to be still
 * unfinished, then completes the worker wrapper. run checks the wrapper's result and looks up the
 * spec through the updater's DAO. It then registers the foreground info with the processor and
 * sends a start intent to the system foreground dispatcher. Any throwable along the way goes to
 * the wrapper as its exception instead of the null result.
 */
package f2;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.foreground.SystemForegroundDispatcher;

import e2.WorkSpecDaoImpl;
import g2.WorkerResult;
import g2.WorkerWrapper;
import v1.ForegroundInfo;
import v1.WorkSpec;
import w1.ForegroundProcessor;

import java.util.UUID;

public final class ForegroundRunnable implements Runnable {
    public final Context context;
    public final UUID id;
    public final ForegroundInfo info;
    public final WorkerWrapper worker;
    public final WorkForegroundUpdater updater;


    @Override // java.lang.Runnable
    public final void run() {
        try {

            // When the wrapper already holds a WorkerResult.Failure, the foreground steps are
            // skipped and the wrapper is still completed with null below.
            if (!(this.worker.result instanceof WorkerResult.Failure)) {
                String idStr = this.id.toString();
                WorkSpec workSpec = ((WorkSpecDaoImpl) this.updater.workSpecDao).getWorkSpec(idStr);
                // A missing or finished spec means the worker has already returned its Result; the
                // exception thrown here is caught below and passed to the wrapper.
                if (workSpec == null || workSpec.isFinished()) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                ((ForegroundProcessor) this.updater.processor).startForeground(idStr, this.info);
                Context context = this.context;
                Intent startServiceIntent = SystemForegroundDispatcher.createStartForegroundIntent(context, idStr, this.info);
                context.startService(startServiceIntent);
            }

            this.worker.setResult(null);
        } catch (Throwable th) {
            this.worker.setException(th);
        }
    }

    public ForegroundRunnable(WorkForegroundUpdater workForegroundUpdater, WorkerWrapper workerWrapper, UUID uuid, ForegroundInfo foregroundInfo, Context context) {
        this.updater = workForegroundUpdater;
        this.worker = workerWrapper;
        this.id = uuid;
        this.info = foregroundInfo;
        this.context = context;
    }
}
