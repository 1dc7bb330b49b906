// Stand-in for Mobile Ads' AdSize: the ads SDK is not used under Robolectric, and the
// stand-in AdView only needs a size to be set.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
