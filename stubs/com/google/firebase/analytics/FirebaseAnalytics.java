// Stand-in for Google Analytics for Firebase (com.google.firebase.analytics), not served here: events and user properties are recorded locally.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_NAME = "item_name";
    }

    /** A logged event: its name and parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final int KEEP = 1000;
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Keeps only the latest 1000 events in memory, dropping the oldest; nothing is sent, and
        // loggedEvents and userProperties are not Firebase methods.
        if (events.size() == KEEP) events.remove(0);
        events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** A null value clears the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name); else userProperties.put(name, value);
    }

    public synchronized List<LoggedEvent> loggedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, String> userProperties() {
        return new LinkedHashMap<>(userProperties);
    }
}
