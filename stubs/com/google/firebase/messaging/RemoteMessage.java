// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), not served here: a data
// message as the stand-in backend sends it.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {
    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    private final String to;
    private final Map<String, String> data;
    private final int originalPriority;
    private final int priority;

    /** A data message for the device user {@code to}, delivered with the priority it was sent with. */
    public RemoteMessage(String to, Map<String, String> data, int priority) {
        this.to = to;
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
        this.originalPriority = priority;
        // Always the sent priority here; the real library can lower a delivered message's priority
        // below it.
        this.priority = priority;
    }

    public String getTo() {
        return to;
    }

    public Map<String, String> getData() {
        return data;
    }

    public int getOriginalPriority() {
        return originalPriority;
    }

    public int getPriority() {
        return priority;
    }
}
