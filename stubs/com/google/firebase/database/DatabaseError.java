package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database: a failed read. The local tree never fails. */
public class DatabaseError {
    public Exception toException() {
        return new RuntimeException("read cancelled");
    }
}
