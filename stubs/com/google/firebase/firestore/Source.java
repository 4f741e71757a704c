// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

/** Where a get reads from; the in-memory store is both server and cache. */
public enum Source {
    DEFAULT, SERVER, CACHE
}
