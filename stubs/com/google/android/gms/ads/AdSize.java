// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
// it keeps the calls that the screens make working and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /** A banner size that keeps the width it was asked for. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Context ignored; the SDK also derives a banner height.
        return new AdSize(widthDp);
    }
}
