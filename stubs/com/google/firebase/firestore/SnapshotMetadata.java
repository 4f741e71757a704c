// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

/** Every snapshot of the in-memory store is current: never from cache. */
public final class SnapshotMetadata {
    static final SnapshotMetadata CURRENT = new SnapshotMetadata();

    private SnapshotMetadata() {
    }

    /**
     * Always false in this stub, unlike Firestore, which reports snapshots served from its local
     * cache.
     */
    public boolean isFromCache() {
        return false;
    }
}
