// Stand-in for Cloud Functions for Firebase (com.google.firebase.functions), not served here: callables answered in process by CallableBackend.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /** Runs the function as the signed-in user (if any) with the given data. */
    public Task<HttpsCallableResult> call(Object data) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        try {
            // Answered in process, so the Task is already complete; the real call reaches the
            // function over HTTPS.
            return Tasks.forResult(new HttpsCallableResult(CallableBackend.handle(name, data, user == null ? null : user.getUid())));
        } catch (FirebaseFunctionsException e) {
            return Tasks.forException(e);
        } catch (RuntimeException e) {
            return Tasks.forException(new FirebaseFunctionsException("INTERNAL: " + e, FirebaseFunctionsException.Code.INTERNAL));
        }
    }
}
