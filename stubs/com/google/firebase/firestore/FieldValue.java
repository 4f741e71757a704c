// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

/** Sentinels resolved by the store when a write is applied. */
public abstract class FieldValue {
    FieldValue() {
    }

    static final class ServerTimestampValue extends FieldValue {
    }

    static final class ArrayUnionValue extends FieldValue {
        final List<Object> elements;

        ArrayUnionValue(List<Object> elements) {
            this.elements = elements;
        }
    }

    private static final FieldValue SERVER_TIMESTAMP = new ServerTimestampValue();

    /** The time at which the write is applied. */
    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    /** Adds each element not already in the array (a missing or non-array field becomes one). */
    public static FieldValue arrayUnion(Object... elements) {
        return new ArrayUnionValue(Arrays.asList(elements));
    }
}
