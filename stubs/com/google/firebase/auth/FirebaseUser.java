// Stand-in for Firebase Authentication (com.google.firebase.auth), not served here: a local user signed in with the stand-in backend's custom tokens.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
