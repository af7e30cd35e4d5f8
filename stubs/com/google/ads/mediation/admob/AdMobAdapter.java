/** Stand-in for the Google Mobile Ads SDK, which is not served here: AdMob adapter class token. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
