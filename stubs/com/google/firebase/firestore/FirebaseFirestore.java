// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
// One database per process, kept in memory (FirestoreStore).
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    final FirestoreStore store = new FirestoreStore(this);

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * No segment count check here; Firestore throws IllegalArgumentException when a collection
     * path has an even number of segments.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }
}
