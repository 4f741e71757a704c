/*
 * Supplies the value of the remote config held by RemoteConfigHolder, fetched through the holder
 * on each get call via INSTANCE.
 */
package tasks;

import measurement.RemoteConfig;
import measurement.RemoteConfigHolder;

public final class ServiceConfigSupplier implements ValueSupplier {
    public static final ServiceConfigSupplier INSTANCE = new ServiceConfigSupplier();

    @Override
    public final Object get() {
        ConfigSource configSource = ConfigHolder.INSTANCE;
        return ((RemoteConfig) RemoteConfigHolder.INSTANCE.config.get()).getValue();
    }
}
