// Stand-in for Play Games' Games: the served play-services-games needs the Play services app, so
// the client is the in-memory LeaderboardsClient.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    private Games() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        if (account == null) {
            throw new NullPointerException("account");
        }
        // Activity and account go unused here, and every client shares the static bestScores.
        return new LeaderboardsClient();
    }
}
