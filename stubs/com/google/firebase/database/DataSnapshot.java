// Stand-in for the Firebase Realtime Database (com.google.firebase.database), not served here: an in-memory tree.
package com.google.firebase.database;

/** The value at a location when it was read (null when there is nothing there). */
public class DataSnapshot {
    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(DatabaseStore.convert(value, valueType));
    }
}
