// Stand-in for Play Games' Games (a = getLeaderboardsClient): the served play-services-games
// needs the Play services app, so the client is the in-memory e.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class a_2 {
    private a_2() {
    }

    public static e a(Activity activity, GoogleSignInAccount account) {
        if (account == null) {
            throw new NullPointerException("account");
        }
        return new e();
    }
}
