/*
 * Supplies the data of the current ServiceStatusHolder entry, fetched on every get through
 * INSTANCE.
 */
package tasks;

import measurement.ServiceStatusHolder;

public final class ServiceDataSupplier implements ValueSupplier {
    public static final ServiceDataSupplier INSTANCE = new ServiceDataSupplier();

    @Override
    public final Object get() {
        ConfigSource configSource = ConfigHolder.INSTANCE;
        return ServiceStatusHolder.INSTANCE.get().data();
    }
}
