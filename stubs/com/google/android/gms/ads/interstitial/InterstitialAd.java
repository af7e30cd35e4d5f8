/** Stand-in for the Google Mobile Ads SDK, which is not served here: interstitial ad type (field type only). */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
