// Stand-in for Google Sign-In's GoogleSignInOptions (p = the default games sign-in, a_2 = Builder):
// the served play-services-auth needs the Play services app; these options carry nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions p = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static class a_2 {
        public a_2(GoogleSignInOptions options) {
            if (options == null) {
                throw new NullPointerException("options");
            }
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions();
        }
    }
}
