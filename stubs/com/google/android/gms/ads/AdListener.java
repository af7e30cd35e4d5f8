/** Stand-in for the Google Mobile Ads SDK, which is not served here: ad event callbacks. */
package com.google.android.gms.ads;

import android.util.Log;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
        Log.w("Ads", "Ad failed to load: " + error);
    }
}
