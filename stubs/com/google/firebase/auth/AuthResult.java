// Stand-in for Firebase Authentication (com.google.firebase.auth), not served here: a local user signed in with the stand-in backend's custom tokens.
package com.google.firebase.auth;

/**
 * Unlike Firebase's AuthResult, offers no getUser().
 */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
