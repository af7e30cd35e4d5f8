/** Stand-in for the Google Mobile Ads SDK, which is not served here: SDK initialisation. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.i("Ads", "Stand-in Mobile Ads SDK initialised for " + context.getPackageName());
    }
}
