// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<DocumentSnapshot> get(Source source) {
        // The source is ignored, so Source.CACHE and Source.SERVER both read the in-memory store,
        // whereas Firestore limits the read to the cache or to the server.
        return Tasks.forResult(new DocumentSnapshot(this, firestore.store.get(path)));
    }

    public Task<Void> set(Object data) {
        return commit(FirestoreStore.Write.Kind.SET, toMap(data));
    }

    public Task<Void> set(Object data, SetOptions options) {
        return commit(options.merge ? FirestoreStore.Write.Kind.MERGE : FirestoreStore.Write.Kind.SET, toMap(data));
    }

    /** Sets the given fields (keys may be dotted paths); the document must exist. */
    public Task<Void> update(Map<String, Object> data) {
        return commit(FirestoreStore.Write.Kind.UPDATE, toMap(data));
    }

    public Task<Void> delete() {
        return commit(FirestoreStore.Write.Kind.DELETE, null);
    }

    private Task<Void> commit(FirestoreStore.Write.Kind kind, Map<String, Object> data) {
        try {
            firestore.store.apply(Collections.singletonList(new FirestoreStore.Write(kind, path, data)));
            // The task is finished before it is returned, whereas Firestore's write tasks finish
            // when the server acknowledges the write.
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        Object value = CustomClassMapper.serialize(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
        }
        return (Map<String, Object>) value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && path.equals(((DocumentReference) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
