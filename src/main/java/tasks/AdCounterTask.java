/*
 * Runs one of two ad bookkeeping jobs, chosen by kind. Kind 0 counts a visible ad key on a
 * VisibleAdCounter. Any other kind commits an AdRecord through an AdManager and then flushes and
 * reposts work on the task queue. owner and payload must have the types their kind expects, or run
 * fails with ClassCastException.
 */
package tasks;

import collection.CountingMap;
import com.google.android.gms.common.internal.Preconditions;
import execution.TaskRunnable;

public final class AdCounterTask implements Runnable {
    public final int kind;
    public final AdOwner owner;
    public final Object payload;
    public final long timestamp;

    public AdCounterTask(AdOwner adOwner, Object payload, long timestamp, int kind) {
        this.kind = kind;
        this.owner = adOwner;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VisibleAdCounter visibleAdCounter = (VisibleAdCounter) this.owner;
                String key = (String) this.payload;
                long time = this.timestamp;
                visibleAdCounter.initialize();
                // A null or empty key throws here, before anything but initialize has run.
                Preconditions.checkNotEmpty(key);
                // The first key counted while the map is empty sets firstTimestamp.
                if (visibleAdCounter.visibleCounts.isEmpty()) {
                    visibleAdCounter.firstTimestamp = time;
                }
                Integer count = (Integer) visibleAdCounter.visibleCounts.getOrDefault(key, null);
                if (count != null) {
                    CountingMap countingMap = visibleAdCounter.visibleCounts;
                    countingMap.put(key, Integer.valueOf(count.intValue() + 1));
                } else {
                    CountingMap countingMap2 = visibleAdCounter.visibleCounts;
                    // At most 100 distinct keys are kept: a new key past that is dropped with a
                    // warning, while known keys still increment. Example: key a seen twice holds 2
                    // and keeps the time of its first sighting.
                    if (countingMap2.size >= 100) {
                        ((AppComponent) visibleAdCounter.component).getLogger().warnings.warn("Too many ads visible");
                        return;
                    }
                    countingMap2.put(key, 1);
                    CountingMap countingMap3 = visibleAdCounter.timestamps;
                    countingMap3.put(key, Long.valueOf(time));
                }
                return;
            default:
                AdManager adManager = (AdManager) this.owner;
                AdRecord adRecord = (AdRecord) this.payload;
                long commitTime = this.timestamp;
                adManager.commit(adRecord, false, commitTime);
                // Clears pending once the record is committed, then initializes and flushes the
                // queue before posting a new TaskRunnable.
                adManager.pending = null;
                TaskQueue taskQueue = ((AppComponent) adManager.component).getTaskQueue();
                taskQueue.initialize();
                taskQueue.flush();
                taskQueue.post(new TaskRunnable(taskQueue, null, 2, null));
                return;
        }
    }
}
