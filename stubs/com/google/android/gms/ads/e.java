// Stand-in for Mobile Ads' AdSize (k = the smart banner): the ads SDK is not used under
// Robolectric, and the stand-in AdView only needs a size to be set.
package com.google.android.gms.ads;

public final class e {
    public static final e k = new e();

    private e() {
    }
}
