// Stand-in for Firebase Realtime Database's @Exclude, written for this app: marks members that
// are not stored (the stand-in stores the maps it is given, so it only documents them).
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
