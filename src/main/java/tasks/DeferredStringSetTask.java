/*
 * Applies a deferred key update for an app, taking one of four paths chosen by a feature flag and
 * by whether appId is null. With the flag on, it stores or removes an AdRecord under key in the
 * app. With the flag off, it hands the key to the AdManager.
 */
package tasks;

import measurement.ThreadChecks;

public final class DeferredStringSetTask implements Runnable {
    public final String appId;
    public final String key;
    public final TaskOwner owner;
    public final long timestamp;
    public final String value;

    public DeferredStringSetTask(TaskOwner taskOwner, String appId, String key, String value, long timestamp) {
        this.owner = taskOwner;
        this.appId = appId;
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        ThreadChecks.assertBackground();
        if (this.owner.app.getFlags().isEnabled(null, ConfigHolder.DEFERRED_SET_FLAG)) {
            String appId = this.appId;
            // A null appId removes the entry by storing null instead of building an AdRecord.
            if (appId == null) {
                this.owner.app.putAdRecord(this.key, null);
                return;
            }
            AdRecord adRecord = new AdRecord(this.value, appId, this.timestamp);
            this.owner.app.putAdRecord(this.key, adRecord);
            return;
        }
        if (this.appId == null) {
            this.owner.app.component.getAdManager().updateKey(this.key);
            return;
        }
        AdManager adManager = this.owner.app.component.getAdManager();
        String key = this.key;
        adManager.initialize();
        // The assignment happens under the AdManager's monitor, after initialize.
        synchronized (adManager) {
            String current = adManager.appId;
            if (current != null) {
                current.equals(key);
            }
            adManager.appId = key;
            return;
        }
    }
}
