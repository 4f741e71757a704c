// Stand-in for Google Play Core (com.google.android.play.core), not served here: no update is ever available and the review flow completes at once.
package com.google.android.play.core.appupdate;

/** What the store knows about an update of this app. */
public class AppUpdateInfo {
    private final int availableVersionCode;
    private final int updateAvailability;

    AppUpdateInfo(int availableVersionCode, int updateAvailability) {
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }
}
