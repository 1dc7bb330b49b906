// Stand-in for GoogleSignInClient (i = sign-in intent, j = signOut, k = silentSignIn): answers
// with real Tasks from the account a_2 holds, since the served client needs the Play services app.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class c_2 {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    c_2() {
    }

    public Intent i() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> j() {
        a_2.signInForTest(null);
        return Tasks.forResult(null);
    }

    public Task<GoogleSignInAccount> k() {
        GoogleSignInAccount account = a_2.a(null);
        if (account != null) {
            return Tasks.forResult(account);
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
