/*
 * Resets stored account data for sign-out and prepares a restoration marker. It blanks the
 * connected email and connect code, clears the history flags, stores a fresh DataRestoringState in
 * encrypted preferences and marks alarm settings for restoring. RestoreResult pairs each restore
 * outcome with whether it counts as a success.
 */
package app.bralatra.engine;

import app.restoration.DataRestoringState;
import firebase.AnalyticsLogger;

public final class SignOutHelper {
    public static final SignOutHelper INSTANCE = new SignOutHelper();

    public final void clearForSignOut(boolean restore) {
        AnalyticsLogger.INSTANCE.logEventWithValue("wta_ds_setDataToRestore", (String)null);
        AnalyticsLogger.INSTANCE.logToCrashlytics("Database is cleared for signout.");
                // Account links and history flags are cleared before the new restoration state is
                // written.
                PreferenceHelper.INSTANCE.setConnectedEmail("");
                PreferenceHelper.INSTANCE.setOwnConnectCode("");
                PreferenceHelper.INSTANCE.setHasHistory(false);
                PreferenceHelper.INSTANCE.setAllAlarmHistoryDownloaded(false);

                AnalyticsLogger.INSTANCE.logToCrashlytics("Pref is cleared for signout.");
                DataRestoringState newState = DataRestoringState.Companion
                        .createNewRestoration(restore);
                PreferenceHelper.EncryptedPrefs.INSTANCE
                        .putObject("dataRestoringState", newState);
                AnalyticsLogger.INSTANCE.setAnalyticsKeyBool("data_restoring",
                        newState != null);
                // Alarm settings are marked for restoring whatever the value of restore.
                PreferenceHelper.INSTANCE.setRestoreAlarmSettings(true);
                AnalyticsLogger.INSTANCE.logToCrashlytics("Data to restore ("+restore+") is set.");

    }

    public enum RestoreResult {
        OK_SKIPPED(true),
        OK_DONE(true),
        FAILED(false);

        public final boolean success;

        /**
         * success is true for both OK outcomes, so callers can test it without matching each
         * constant.
         */
        RestoreResult(boolean success) {
            this.success = success;
        }
    }

}
