package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database: receives the value read at a location. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
