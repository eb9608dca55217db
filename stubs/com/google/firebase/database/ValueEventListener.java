package com.google.firebase.database;

/**
 * Stand-in for Firebase's ValueEventListener: told the node's value, or why it could not be read.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
