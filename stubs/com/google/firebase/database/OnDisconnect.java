// Stand-in for the Firebase Realtime Database (com.google.firebase.database), not served here: an in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * Writes queued for when this client's connection drops. The stand-in is never disconnected, so
 * they are only kept (a later call replaces them, cancel drops them).
 */
public class OnDisconnect {
    private final DatabaseReference reference;

    OnDisconnect(DatabaseReference reference) {
        this.reference = reference;
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        reference.database.store.queueOnDisconnect(reference.getPath(), DatabaseStore.toValue(update), true);
        // The task is already complete here, whereas Firebase completes it once the server
        // registers the queued write.
        return Tasks.forResult(null);
    }

    public Task<Void> cancel() {
        reference.database.store.cancelOnDisconnect(reference.getPath());
        return Tasks.forResult(null);
    }
}
