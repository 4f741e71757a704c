/*
 * Carries one optional string to ConnectDialog: toBundle writes it under "target", and fromBundle
 * reads the same key back, so both sides must agree on that key.
 */
package app.bralatra.view;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The navigation arguments of ConnectDialog, as NavArgsLazy reads them through fromBundle:
 * "target" (the connect code of a deep link https://bralatra.app/connect/{target}, or null when
 * the dialog is opened from the app).
 */
public final class ConnectArgs implements NavArgs {
    public final String target;

    public ConnectArgs(String target) {
        this.target = target;
    }

    public static ConnectArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(ConnectArgs.class.getClassLoader());
        // A missing key gives null, the same as a key stored with a null value, so the result
        // cannot tell the two apart.
        return new ConnectArgs(bundle.containsKey("target") ? bundle.getString("target") : null);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        return bundle;
    }
}
