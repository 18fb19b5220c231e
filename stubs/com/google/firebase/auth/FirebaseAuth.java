// Stand-in for Firebase Auth's FirebaseAuth, written for this app: nobody is signed in until the
// sign-in stand-in (com.firebase.ui.auth.LocalSignInActivity) signs in the one local user; the
// user stays signed in for the rest of the process.
package com.google.firebase.auth;

public class FirebaseAuth {

    /** Uid of the one local user. */
    public static final String LOCAL_USER_UID = "local-user-0001";

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** null until signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Called by the sign-in stand-in only. */
    public void signInLocalUser() {
        currentUser = new FirebaseUser(LOCAL_USER_UID);
    }
}
