// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), not served here: logs, keys and non-fatal exceptions are recorded locally.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    /**
     * Logs and non-fatal exceptions are capped at the latest 1000 each, dropping the oldest;
     * logs(), customKeys() and the other readers are not Crashlytics methods.
     */
    private static final int KEEP = 1000;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, String> keys = new LinkedHashMap<>();
    private String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        if (logs.size() == KEEP) logs.remove(0);
        logs.add(message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) return;
        if (exceptions.size() == KEEP) exceptions.remove(0);
        exceptions.add(throwable);
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<Throwable> recordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    public synchronized Map<String, String> customKeys() {
        return new LinkedHashMap<>(keys);
    }

    public synchronized String userId() {
        return userId;
    }
}
