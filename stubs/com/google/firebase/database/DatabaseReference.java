// Stand-in for the Firebase Realtime Database (com.google.firebase.database), not served here: an in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference {
    final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    String getPath() {
        return path;
    }

    public DatabaseReference child(String pathString) {
        String child = DatabaseStore.normalize(pathString);
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** A child with a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        // Keys are a dash, 13 millisecond digits and a 6-digit counter, unlike Firebase's
        // 20-character random-tailed keys.
        return child(database.store.nextPushKey());
    }

    public Task<Void> setValue(Object value) {
        // Completes at once; Firebase waits for the server to acknowledge the write.
        database.store.set(path, DatabaseStore.toValue(value));
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        database.store.update(path, update);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.store.set(path, null);
        return Tasks.forResult(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.store.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.store.unlisten(this, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && path.equals(((DatabaseReference) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "stand-in-rtdb:/" + path;
    }
}
