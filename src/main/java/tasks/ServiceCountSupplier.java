/*
 * Supplies the count from the object currently held by ServiceCountHolder, fetched on every get.
 */
package tasks;

import measurement.ServiceCountHolder;

public final class ServiceCountSupplier implements ValueSupplier {
    public static final ServiceCountSupplier INSTANCE = new ServiceCountSupplier();

    @Override
    public final Object get() {
        ConfigSource configSource = ConfigHolder.INSTANCE;
        return ServiceCountHolder.INSTANCE.get().getCount();
    }
}
