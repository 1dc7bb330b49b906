// Stand-in for GoogleSignIn (a(Context) = last signed-in account, a(Activity, options) = client):
// no Play services under Robolectric, so nobody is signed in unless a test calls signInForTest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class a_2 {
    private static volatile GoogleSignInAccount account;

    private a_2() {
    }

    public static GoogleSignInAccount a(Context context) {
        return account;
    }

    public static c_2 a(Activity activity, GoogleSignInOptions options) {
        return new c_2();
    }

    // Test hook: signs the given account in; null signs out again.
    public static void signInForTest(GoogleSignInAccount signedIn) {
        account = signedIn;
    }
}
