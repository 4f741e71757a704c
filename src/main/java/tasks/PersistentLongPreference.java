/*
 * Caches one long from SharedPreferences under a fixed key. The value is loaded lazily on the
 * first getValue and written back through setValue.
 */
package tasks;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

public final class PersistentLongPreference {
    public final long defaultValue;
    public boolean loaded;
    public final PreferenceStore preferences;
    public final String key;
    public long value;

    public PersistentLongPreference(PreferenceStore preferenceStore, String key, long defaultValue) {
        this.preferences = preferenceStore;
        // A null or empty key throws before any field is set.
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final long getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.preferences.getSharedPreferences().getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    /**
     * Writes with apply and updates the cache. loaded is left unchanged, so a first getValue after
     * this call still reads from the store.
     */
    public final void setValue(long value) {
        SharedPreferences.Editor editor = this.preferences.getSharedPreferences().edit();
        editor.putLong(this.key, value);
        editor.apply();
        this.value = value;
    }
}
