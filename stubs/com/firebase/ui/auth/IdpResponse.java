// Stand-in for FirebaseUI's IdpResponse, written for this app: the sign-in stand-in's result,
// which carries nothing the app reads.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    /** null when there is no result data (sign-in cancelled). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : new IdpResponse();
    }
}
