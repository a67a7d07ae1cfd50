// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
// it keeps the calls that the screens make working and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Nothing to set up: the listener is called back at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The SDK calls back only after initializing, not within this call.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
