// Stand-in for the Firebase Realtime Database SDK: the error type handed to onCancelled
// (the in-memory stand-in never cancels).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
