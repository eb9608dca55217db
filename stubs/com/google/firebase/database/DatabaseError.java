package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError: the message of a read that failed.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
