// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
// it keeps the calls that the screens make working and shows no ads.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdError, it carries no code or message.
 */
public class AdError {
}
