// Stand-in for Firebase Authentication (com.google.firebase.auth), not served here: a local user signed in with the stand-in backend's custom tokens.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /**
     * Held in memory only, whereas Firebase restores the signed-in user in a new process.
     */
    private volatile FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Told at once, and again whenever a user signs in or out. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        // Called synchronously on the caller's thread; Firebase calls auth state listeners on the
        // main thread.
        listener.onAuthStateChanged(this);
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        String uid = CustomTokens.uidOf(token);
        if (uid == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CUSTOM_TOKEN",
                    "The custom token format is incorrect. Please check the documentation."));
        }
        if (CustomTokens.isDisabled(uid)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_DISABLED",
                    "The user account has been disabled by an administrator."));
        }
        FirebaseUser user = new FirebaseUser(uid);
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        if (currentUser == null) return;
        currentUser = null;
        notifyListeners();
    }

    private void notifyListeners() {
        for (AuthStateListener l : listeners) l.onAuthStateChanged(this);
    }
}
