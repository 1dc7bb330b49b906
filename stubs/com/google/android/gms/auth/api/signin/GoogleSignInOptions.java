// Stand-in for Google Sign-In's GoogleSignInOptions: the served play-services-auth needs the Play
// services app; these options carry nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
            if (options == null) {
                throw new NullPointerException("options");
            }
        }

        /**
         * Nothing given to the Builder carries over, unlike the real options.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
