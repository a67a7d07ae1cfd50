// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
// it keeps the calls that the screens make working and shows no ads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** An interstitial with no content: it loads at once, and showing it reports it shown, then dismissed. */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    /**
     * Always succeeds at once, unlike the SDK's asynchronous, fallible network load.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows nothing and reports dismissal at once, not when the user closes an ad.
     */
    public void show(Activity activity) {
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
