// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String documentPath) {
        // The ID is joined without checks, whereas Firestore throws if the resulting path does not
        // name a document.
        return new DocumentReference(firestore, collectionPath + "/" + documentPath);
    }
}
