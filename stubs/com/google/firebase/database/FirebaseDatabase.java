// Stand-in for the Firebase Realtime Database (com.google.firebase.database), not served here: an in-memory tree.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    static {
        // The stand-in backend's trigger on "eventbuffer" runs beside the database.
        com.google.firebase.functions.CallableBackend.attachTriggers(INSTANCE);
    }

    final DatabaseStore store = new DatabaseStore();

    private FirebaseDatabase() {
    }

    /**
     * This needs no initialized FirebaseApp, unlike Firebase's getInstance, which throws without
     * one.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseStore.normalize(path));
    }
}
