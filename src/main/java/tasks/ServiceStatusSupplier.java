/*
 * Supplies the status of the current ServiceStatusHolder entry, fetched on every get through
 * INSTANCE.
 */
package tasks;

import measurement.ServiceStatusHolder;

public final class ServiceStatusSupplier implements ValueSupplier {
    public static final ServiceStatusSupplier INSTANCE = new ServiceStatusSupplier();

    @Override
    public final Object get() {
        ConfigSource configSource = ConfigHolder.INSTANCE;
        return ServiceStatusHolder.INSTANCE.get().status();
    }
}
