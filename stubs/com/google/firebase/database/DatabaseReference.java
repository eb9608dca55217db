/*
 * Writes land in memory at once, and Gson, not Firebase's own class mapper, converts the values.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase's DatabaseReference: a "/"-separated path into the in-memory tree of
 * FirebaseDatabase. Values are stored as Gson turns them into a tree.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                this.path.add(part);
            }
        }
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, String.join("/", path) + "/" + name);
    }

    public void setValue(Object value) {
        JsonObject parent = database.root;
        for (String part : path.subList(0, path.size() - 1)) {
            JsonElement next = parent.get(part);
            if (next == null || !next.isJsonObject()) {
                if (value == null) {
                    return;
                }
                next = new JsonObject();
                parent.add(part, next);
            }
            parent = next.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            parent.remove(last);
        } else {
            parent.add(last, new Gson().toJsonTree(value));
        }
    }

    /**
     * Unlike Firebase, which answers later on the main thread, this calls onDataChange before it
     * returns.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.root;
        for (String part : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
        }
        listener.onDataChange(new DataSnapshot(node == null ? null : node.deepCopy()));
    }
}
