// Stand-in for Firebase Authentication (com.google.firebase.auth), not served here: a local user signed in with the stand-in backend's custom tokens.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
