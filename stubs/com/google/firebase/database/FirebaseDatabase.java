package com.google.firebase.database;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database: one JSON tree, read from stubs/firebase-data.json
 * (or the file named by the system property talbot.firebase.data) and kept in memory, where
 * what the app writes stays for the rest of the run.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root;

    @SuppressWarnings("unchecked")
    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("talbot.firebase.data", "stubs/firebase-data.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                instance = new FirebaseDatabase(new Gson().fromJson(reader, Map.class));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The node at a slash-separated path, or null. */
    Object read(String at) {
        Object node = root;
        for (String key : at.split("/")) {
            if (!(node instanceof Map))
                return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }
}
