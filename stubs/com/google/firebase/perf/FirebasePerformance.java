// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf), not served here: traces are recorded locally.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class FirebasePerformance {
    /** A stopped trace: its name and how long it ran. */
    public static final class RecordedTrace {
        public final String name;
        public final long durationMillis;

        RecordedTrace(String name, long durationMillis) {
            this.name = name;
            this.durationMillis = durationMillis;
        }
    }

    private static final int KEEP = 1000;
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();
    private final Deque<RecordedTrace> recorded = new ArrayDeque<>();

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return Trace.create(name);
    }

    public static Trace startTrace(String name) {
        Trace trace = Trace.create(name);
        trace.start();
        return trace;
    }

    /** Called by Trace.stop: keeps the latest stopped traces. */
    public synchronized void record(String name, long durationMillis) {
        // Only the latest 1000 are kept, in memory; the real library sends stopped traces to
        // Firebase instead.
        if (recorded.size() == KEEP) recorded.removeFirst();
        recorded.addLast(new RecordedTrace(name, durationMillis));
    }

    public synchronized List<RecordedTrace> recordedTraces() {
        return new ArrayList<>(recorded);
    }
}
