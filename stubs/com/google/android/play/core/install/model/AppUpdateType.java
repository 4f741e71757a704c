// Stand-in for Google Play Core (com.google.android.play.core), not served here: no update is ever available and the review flow completes at once.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
