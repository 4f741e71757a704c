/*
 * Carries two optional strings to EmailBackupFragment: toBundle writes "mode" and "token", and
 * fromBundle reads the same keys back, so a bundle built by toBundle gives the same field values
 * again.
 */
package app.bralatra.view.backup;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The navigation arguments of EmailBackupFragment, as NavArgsLazy reads them through fromBundle:
 * "mode" ("backup" or "restore"; null when the caller gave only the legacy boolean
 * "app.bralatra.ISBACKUP") and "token" (the token of an e-mail link, or null).
 */
public final class BackupArgs implements NavArgs {
    public final String mode;
    public final String token;

    public BackupArgs(String mode, String token) {
        this.mode = mode;
        this.token = token;
    }

    public static BackupArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(BackupArgs.class.getClassLoader());
        // Bundle.getString returns null for a missing key, so a bundle holding neither key yields
        // both fields null; the legacy boolean key is not read here.
        return new BackupArgs(bundle.getString("mode"), bundle.getString("token"));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("token", token);
        return bundle;
    }
}
