package com.google.firebase.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Firebase Realtime Database: marks a member the mapper leaves out. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Exclude {
}
