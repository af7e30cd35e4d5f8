/** Stand-in for the Google Mobile Ads SDK, which is not served here: a banner size in dp. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Banner of the given width, 15% of the screen height in dp, bounded to 50..90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeightDp = metrics.heightPixels / metrics.density;
        int heightDp = Math.round(screenHeightDp * 0.15f);
        heightDp = Math.max(50, Math.min(90, heightDp));
        return new AdSize(widthDp, heightDp);
    }
}
