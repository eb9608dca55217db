package com.google.firebase.database;

import com.google.gson.JsonObject;

/**
 * Stand-in for the Firebase Realtime Database: one JSON tree held in memory in this process. It
 * starts empty and holds only what was written to it.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
