/*
 * Observer that wraps each new Boolean value in a ConnectionEvent labeled "LIVE" and posts it; a
 * null value is posted unchanged.
 */
package app.dispatch2;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.bralatra.engine.Events;

public final class LiveBooleanObserver implements Observer<Object> {
    public static final LiveBooleanObserver INSTANCE = new LiveBooleanObserver();

    @Override
    public final void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        new Events.ConnectionEvent("LIVE", bool).post();
        if (!Intrinsics.areEqual(bool, Boolean.TRUE)) {
            Intrinsics.areEqual(bool, Boolean.FALSE);
        }
    }
}
