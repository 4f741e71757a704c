/*
 * Creates the SharedPreferences behind SettingsStore.EncryptedPrefs, whose lazy holder calls this
 * factory. It builds a master key with the AES256-GCM scheme, then opens an encrypted file named
 * "stuff" whose keys use AES256-SIV and whose values use AES256-GCM.
 */
package app.bralatra.engine;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

import app.bralatra.navigation.NavigationHelper;

public final class EncryptedPreferencesFactory extends kotlin.jvm.internal.Lambda<SharedPreferences> implements kotlin.jvm.functions.Function0<SharedPreferences> {
    public static final EncryptedPreferencesFactory INSTANCE = new EncryptedPreferencesFactory();

    @Override
    public final SharedPreferences invoke() {
        NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
        Context context = navigationHelper.getAppContext();
        try {
            MasterKey masterKey = new MasterKey.Builder(navigationHelper.getAppContext())
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            // Renaming the "stuff" file leaves previously stored data unreadable.
            return EncryptedSharedPreferences.create(context, "stuff", masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            // Key store and file errors are rethrown unchecked, so any preference access that runs
            // this factory through the lazy holder fails with this exception and its cause.
            throw new IllegalStateException("Encrypted preferences unavailable", e);
        }
    }

    public EncryptedPreferencesFactory() {
        // Arity 0, matching Function0.
        super(0);
    }
}
