// Stand-in for the Firebase Realtime Database (com.google.firebase.database), not served here: an in-memory tree.
package com.google.firebase.database;

/** Why a listener was cancelled (the stand-in never cancels one). */
public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
