/*
 * Supplies whether the current AppPreferences entry is enabled, returned as an Object from each
 * get.
 */
package tasks;

import measurement.AppPreferences;

public final class ServiceEnabledSupplier implements ValueSupplier {
    public static final ServiceEnabledSupplier INSTANCE = new ServiceEnabledSupplier();

    @Override
    public final Object get() {
        ConfigSource configSource = ConfigHolder.INSTANCE;
        return AppPreferences.INSTANCE.get().isEnabled();
    }
}
