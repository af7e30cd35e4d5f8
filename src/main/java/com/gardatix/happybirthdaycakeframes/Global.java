package com.gardatix.happybirthdaycakeframes;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Application object. It holds the app-open ad manager, the language helper and the text that
 * TextActivtiy renders for the editors, and fills native ad containers.
 */
public class Global extends Application {

    public static AppOpenManager appOpenManager;
    private LangHelper langHelper;
    private boolean fromCamera;
    private boolean text;
    /**
     * PNG bytes of the last text made in TextActivtiy, or null when it left without one.
     */
    private byte[] textId;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager();
    }

    public void setLangHelper(LangHelper langHelper) {
        this.langHelper = langHelper;
    }

    public boolean isFromCamera() {
        return fromCamera;
    }

    public boolean isText() {
        return text;
    }

    public void setText(boolean text) {
        this.text = text;
    }

    public byte[] getTextId() {
        return textId;
    }

    public void setTextId(byte[] textId) {
        this.textId = textId;
    }

    /**
     * Asks for a native ad and shows it in the container when one arrives; the container is
     * hidden when none can be loaded.
     */
    public void refreshAd(Activity activity, FrameLayout frameLayout) {
        AdLoader adLoader = new AdLoader.Builder(activity, getString(R.string.native_ad_id))
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    adView.addView(headline);
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                    frameLayout.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        frameLayout.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
