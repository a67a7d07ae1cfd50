// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
// it keeps the calls that the screens make working and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that stays empty: with no ad server, loadAd loads nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Keeps no unit id, unlike the SDK's AdView.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
