// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The documents of a query result and how they changed since the listener's previous one. */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = Collections.unmodifiableList(documents);
        this.changes = Collections.unmodifiableList(changes);
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    /**
     * Every snapshot gets the same fixed metadata object here, whereas Firestore's metadata tells,
     * per snapshot, whether it came from the cache and whether it has pending writes.
     */
    public SnapshotMetadata getMetadata() {
        return SnapshotMetadata.CURRENT;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : documents) result.add(doc.toObject(clazz));
        return result;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
