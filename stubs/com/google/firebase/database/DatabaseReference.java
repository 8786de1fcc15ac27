/*
 * A location in the in-memory tree: child joins paths with slashes, and setValue creates missing
 * map nodes along the path before storing.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Firebase Realtime Database: a location in the in-memory tree. */
public class DatabaseReference extends Query {
    private static long pushed;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A new child under a key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        synchronized (database) {
            return child(String.format("-%013d%06d", System.currentTimeMillis(), pushed++));
        }
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (database) {
            String[] keys = path.split("/");
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            node.put(keys[keys.length - 1], value);
        }
    }
}
