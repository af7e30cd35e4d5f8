/** Stand-in for the Google Mobile Ads SDK, which is not served here: why an ad did not load. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError {
    /** Error code reported when no ad can be fetched (network error). */
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }

    /** No ad server is reachable here: tells the listener, if any, on the main thread. */
    static void postNoAdServer(AdListener listener, String adUnitId) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(
                    new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No ad server is reachable (ad unit " + adUnitId + ")")));
        }
    }
}
