// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Writes applied together on commit. */
public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<FirestoreStore.Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        return add(FirestoreStore.Write.Kind.SET, ref, DocumentReference.toMap(data));
    }

    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        return add(options.merge ? FirestoreStore.Write.Kind.MERGE : FirestoreStore.Write.Kind.SET, ref,
                DocumentReference.toMap(data));
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        return add(FirestoreStore.Write.Kind.UPDATE, ref, DocumentReference.toMap(data));
    }

    public WriteBatch delete(DocumentReference ref) {
        return add(FirestoreStore.Write.Kind.DELETE, ref, null);
    }

    private WriteBatch add(FirestoreStore.Write.Kind kind, DocumentReference ref, Map<String, Object> data) {
        if (committed) throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        writes.add(new FirestoreStore.Write(kind, ref.getPath(), data));
        return this;
    }

    /**
     * The writes are applied at once and the returned task is already complete. Unlike Firestore,
     * which throws IllegalStateException, a second commit is not rejected here.
     */
    public Task<Void> commit() {
        committed = true;
        try {
            firestore.store.apply(writes);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
