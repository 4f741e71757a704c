// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

import java.util.Map;

/** A document as it was when read; data is null when the document does not exist. */
public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirestoreStore.copy(data);
    }

    public Object get(String field) {
        if (data == null) return null;
        Object v = FirestoreStore.fieldValue(getId(), data, FieldPath.fromDotted(field));
        return v == FirestoreStore.MISSING ? null : v;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : CustomClassMapper.toObject(FirestoreStore.copy(data), valueType);
    }
}
