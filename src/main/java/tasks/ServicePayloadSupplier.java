/*
 * Supplies the payload of the current AppPreferences entry, fetched on each get through INSTANCE.
 */
package tasks;

import measurement.AppPreferences;

public final class ServicePayloadSupplier implements ValueSupplier {
    public static final ServicePayloadSupplier INSTANCE = new ServicePayloadSupplier();

    @Override
    public final Object get() {
        ConfigSource configSource = ConfigHolder.INSTANCE;
        return AppPreferences.INSTANCE.get().getPayload();
    }
}
