// Stand-in for Firebase Auth's FirebaseUser, written for this app: the one local user that the
// sign-in stand-in signs in.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "FirebaseUser { uid = " + uid + " }";
    }
}
