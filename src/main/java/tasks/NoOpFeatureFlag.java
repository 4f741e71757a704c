/*
 * Feature flag that always reports disabled.
 */
package tasks;

public final class NoOpFeatureFlag extends FeatureFlag {
    public NoOpFeatureFlag(AppComponent appComponent) {
        super(appComponent);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
