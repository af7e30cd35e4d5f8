/*
 * Startup screen that settles ad consent before routing the user onward. It asks the User
 * Messaging Platform for fresh consent info and shows the consent form if one is required. When
 * ads may be requested, it saves "showads" = "1" and initializes the Mobile Ads SDK; otherwise it
 * skips both. Every outcome, including a failed consent update, ends in nextScreen. That opens
 * SelectLanguage until a language has been marked selected, then Home, and finishes this activity.
 */
package com.gardatix.happybirthdaycakeframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.gardatix.happybirthdaycakeframes.common.SaveData;

import java.util.concurrent.atomic.AtomicBoolean;

public class Splash extends Activity {

    FrameLayout adContainerView;
    AdRequest request;
    SaveData saveData;
    private AdView adaptiveAdView;
    private ConsentInformation consentInformation;
    private InterstitialAd mInterstitialAd;
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach becomes this activity's base context; it
        // has to be swapped in here, before onCreate inflates any resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Hide notification bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView or Android throws, so both window
        // calls come ahead of the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        saveData = new SaveData(this);

        ProgressBar progressBar = findViewById(R.id.progressBar2);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

        // Restrict ad content rating
        Bundle extras = new Bundle();
        // Any AdRequest built with this bundle under the AdMob adapter asks only for ads rated G.
        extras.putString("max_ad_content_rating", "G");

        // create Request
        request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // banner container
        adContainerView = findViewById(R.id.llBanner);

        // For Check to show GDPR or not
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // Kept in a field because the form callback below later reads canRequestAds() and the
        // consent status from it.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        formError -> {
                            // A form error is only logged. The flow still reaches the
                            // canRequestAds() check, so a failing form does not stall the splash.
                            if (formError != null) {
                                Log.e("abc", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                            }
                            Log.e("abc", "===========loadAndShowConsentFormIfRequired========111=========" + consentInformation.canRequestAds());
                            consentInformation.getConsentStatus();
                            Log.e("abc", "===========loadAndShowConsentFormIfRequired========222=========" + consentInformation.getConsentStatus());

                            // With permission to request ads, the SDK starts before the next
                            // screen opens; without it, the next screen opens all the same.
                            if (consentInformation.canRequestAds()) {
                                // Save Data
                                saveData.save("showads", "1");
                                initializeMobileAdsSdk();
                            } else {
                                nextScreen();
                            }
                        }
                ),
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // When the consent info cannot be updated, ads are neither initialized nor
                        // flagged in SaveData, and the user still moves on.
                        Log.e("abc", "===========OnConsentInfoUpdateFailureListener=================");
                        Log.e("abc", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                        nextScreen();
                    }
                });
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value: the first call sees false and continues, and any
        // later call sees true and returns. So the SDK is initialized, and nextScreen opened, at
        // most once through this path.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        // MobileAds.initialize without a completion listener does not wait for setup to finish, so
        // the next screen opens while the SDK may still be starting.
        nextScreen();
    }

    // go to next screen
    private void nextScreen() {
        SharedPreferences langPrefs=getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);
        // Defaults to false, so a first launch goes to SelectLanguage; SelectLanguage sets the
        // flag on a pick or on back.
        boolean isLangSelected=langPrefs.getBoolean("isSelected",false);
        if(!isLangSelected){
            // Set Intent to change activity
            startActivity(new Intent(Splash.this,SelectLanguage.class));
        }else{
            // Set Intent to change activity
            startActivity(new Intent(Splash.this,Home.class));
        }
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }
}
