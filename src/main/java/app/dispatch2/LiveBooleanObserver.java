package app.dispatch2;

import androidx.lifecycle.b0_2;

import checks.Checks;
import app.bralatra.engine.Events;

/**
 * Shared singleton. It posts a "LIVE" ConnectionEvent for every value it receives, including null.
 */
public final class LiveBooleanObserver implements b0_2 {
    public static final LiveBooleanObserver INSTANCE = new LiveBooleanObserver();

    @Override // androidx.lifecycle.b0_2
    public final void d(Object o) {
        Boolean bool = (Boolean) o;
        int i = BaseActivity.INITIAL_VALUE;
        new Events.ConnectionEvent("LIVE", bool).post();
        if (!Checks.areEqual(bool, Boolean.TRUE)) {
            Checks.areEqual(bool, Boolean.FALSE);
        }
    }
}
