package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/** Stand-in for Firebase Realtime Database: a read at a path, optionally of one key. */
public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String equalTo) {
        this.database = database;
        this.path = path;
        this.equalTo = equalTo;
    }

    public Query orderByKey() {
        return this;
    }

    public Query equalTo(String key) {
        return new Query(database, path, key);
    }

    /** Answers at once: the value at the path, or with equalTo the map {key: value} or null. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value;
        synchronized (database) {
            value = database.read(path);
            if (equalTo != null) {
                Object hit = value instanceof Map ? ((Map<?, ?>) value).get(equalTo) : null;
                value = hit == null ? null : Collections.singletonMap(equalTo, hit);
            }
        }
        listener.onDataChange(new DataSnapshot(value));
    }
}
