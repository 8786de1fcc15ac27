package com.google.firebase.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Firebase Realtime Database: properties the class lacks are ignored by the mapper. */
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreExtraProperties {
}
