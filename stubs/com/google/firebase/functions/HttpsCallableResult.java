// Stand-in for Cloud Functions for Firebase (com.google.firebase.functions), not served here: callables answered in process by CallableBackend.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    /** What the function returned (the stand-in's functions return their response as JSON text). */
    public Object getData() {
        return data;
    }
}
