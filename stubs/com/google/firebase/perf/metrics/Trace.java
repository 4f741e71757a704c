// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf), not served here: traces are recorded locally.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.FirebasePerformance;

/** A named span of time: start, then stop records its duration with FirebasePerformance. */
public class Trace {
    private final String name;
    private long startNanos = -1;
    private boolean stopped;

    private Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public String getName() {
        return name;
    }

    public synchronized void start() {
        if (startNanos < 0) startNanos = System.nanoTime();
    }

    /** Records the trace once; stopping a trace that never started, or again, records nothing. */
    public synchronized void stop() {
        if (startNanos < 0 || stopped) return;
        stopped = true;
        FirebasePerformance.getInstance().record(name, (System.nanoTime() - startNanos) / 1_000_000L);
    }
}
