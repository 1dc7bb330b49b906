// Stand-in for Google Sign-In's GoogleSignInAccount: the served play-services-auth needs the
// Play services app, so the game gets this plain account holder (made only by tests).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }
}
