// Stand-in for Mobile Ads' AdRequest (a_2 = Builder, a() = build): the stand-in AdView loads
// nothing, so the request carries nothing.
package com.google.android.gms.ads;

public final class d {
    private d() {
    }

    public static class a_2 {
        public a_2() {
        }

        public d a() {
            return new d();
        }
    }
}
