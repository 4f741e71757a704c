/*
 * Provides a clock that returns the delegate's now() plus offset, and offset starts at 0. The
 * delegate is cast to TimeSource on every call, so it must implement that interface.
 */
package tasks;

import java.util.Objects;

import platform.AppContext;
import time.TimeSource;

public final class CountingTimeSource implements TimeSource {
    public final Object delegate;
    public long offset;

    public CountingTimeSource(TimeSource timeSource) {
        this.delegate = timeSource;
        this.offset = 0L;
    }

    public CountingTimeSource(AppContext context) {
        Objects.requireNonNull(context, "null reference");
        this.delegate = context;
    }

    @Override
    public final long now() {
        return ((TimeSource) this.delegate).now() + this.offset;
    }
}
