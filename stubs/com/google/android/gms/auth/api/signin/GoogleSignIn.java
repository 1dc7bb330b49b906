// Stand-in for GoogleSignIn: no Play services under Robolectric, so nobody is signed in unless a
// test calls signInForTest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    /**
     * Options and activity are ignored, and every call returns a fresh client.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    // Test hook: signs the given account in; null signs out again.
    public static void signInForTest(GoogleSignInAccount signedIn) {
        account = signedIn;
    }
}
