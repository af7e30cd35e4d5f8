/** Stand-in for the User Messaging Platform SDK, which is not served here: consent is never required. */
package com.google.android.ump;

import android.app.Activity;

class LocalConsentInformation implements ConsentInformation {
    private int status = ConsentStatus.UNKNOWN;

    /** No consent form is required here: marks consent NOT_REQUIRED and reports success at once. */
    @Override
    public synchronized void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        status = ConsentStatus.NOT_REQUIRED;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    @Override
    public synchronized boolean canRequestAds() {
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    @Override
    public synchronized int getConsentStatus() {
        return status;
    }
}
