// Stand-in for FirebaseApp's one job here, written for this app: hand the other Firebase
// stand-ins the application Context (the app calls their getInstance() without one).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    /**
     * The running Application, read from ActivityThread.currentApplication(); it is set before
     * Application.onCreate runs.
     */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application context", e);
        }
    }
}
