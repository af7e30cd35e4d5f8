/*
 * Runs a frame picker screen. onCreate pads the root view for the system bars, adds an adaptive
 * banner sized to the screen width, and wires all 60 thumbnails to the shared onClick handler.
 * onResume then sets the prompt text through a LangHelper made on first use, so it depends on
 * onCreate having already found the text view. A tap stores a drawable id and a zero-based index
 * in static fields that outlive the activity. It then either hands the index back to the caller or
 * starts the editor, leaving those statics to carry the choice.
 */
package com.gardatix.happybirthdaycakeframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Shows a grid of 60 frame thumbnails under a banner ad. Tapping one records the matching drawable
 * and its index, then opens SinglePortraitEditActivity, or, when opened with key "1", returns the
 * index to the editor as "image".
 */
public class SingleFrames extends Activity implements  View.OnClickListener{
    /**
     * One view per thumbnail, each found in onCreate by its matching R.id.frameN; the fields are
     * used only to attach this activity as the click listener.
     */
    ImageView frame1,frame2,frame3,frame4,frame5,frame6,frame7,frame8,frame9,frame10,frame11,frame12,frame13,frame14,frame15;
    ImageView frame16,frame17,frame18,frame19,frame20,frame21,frame22,frame23,frame24,frame25,frame26,frame27,frame28,frame29,frame30;
    ImageView frame31,frame32,frame33,frame34,frame35,frame36,frame37,frame38,frame39,frame40,frame41,frame42,frame43,frame44,frame45;
    ImageView frame46,frame47,frame48,frame49,frame50,frame51,frame52,frame53,frame54,frame55,frame56,frame57,frame58,frame59,frame60;

    /**
     * Drawable resource id of the last tapped thumbnail; being static, it keeps its value across
     * instances of this activity until a later onCreate or tap overwrites it.
     */
    public static int image;
    /**
     * Index 0 to 59 of the chosen frame, read by SinglePortraitEditActivity.
     */
    public static int framePosition;
    /**
     * View id of the last tapped thumbnail, later turned into framePosition through its resource
     * entry name and sent on as the "pos" extra.
     */
    int IMG_ID;
    /**
     * Layout slot that receives the banner at runtime, since the AdView is built in code rather
     * than inflated from the layout.
     */
    FrameLayout adContainerView;
    private AdView adaptiveAdView;
    /**
     * Prompt label whose text updateUi sets from LangHelper.
     */
    TextView msg;
    /**
     * Built on the first onResume and reused by every later resume of this instance.
     */
    LangHelper langHelper;
    /**
     * Puts the computed size and a listener on the AdView made in onCreate, then requests an ad.
     * The size has to be on the view before loadAd, just as the ad unit id set in onCreate has to
     * be there before this method runs.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adaptiveAdView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.


        adaptiveAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

            }
        });

        adaptiveAdView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to density-independent pixels, the unit the adaptive
     * banner call takes. For example 1080 px at density 2.625 gives 411.43, which the cast
     * truncates to 411 dp; the returned size has that width and a height picked for the current
     * orientation.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Uses the whole display width rather than the width of the container, so the banner is
        // sized as if it spans the screen.
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(langHelper!=null){
            updateUi();
        }else {
            langHelper = new LangHelper(getApplicationContext());
            updateUi();
        }
    }

    /**
     * Needs msg from onCreate and langHelper from onResume; calling it before either is assigned
     * would throw a NullPointerException.
     */
    public void updateUi() {
        msg.setText(langHelper.getLangText(R.string.choose_frame));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        // Pads the root view by the status and navigation bar sizes so the grid and banner are not
        // drawn under them; returning the insets unconsumed lets child views still see them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Global.appOpenManager.pauseAppOpenAd = false;
        // Step 1 - Create an AdView and set the ad unit ID on it.
        adContainerView = findViewById(R.id.ad_view_container);
        msg = findViewById(R.id.tv_choose_photo);

        // The unit id goes on before the view is added and before loadBanner, because loadAd needs
        // the id already in place.
        adaptiveAdView = new AdView(this);
        adaptiveAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainerView.addView(adaptiveAdView);
        loadBanner();

        // Default drawable in case image is read before any thumbnail on this screen has been
        // tapped.
        image=R.drawable.imagew_1;
        // Every lookup has to succeed; an id missing from activity_frames would leave a null
        // field, and the matching setOnClickListener below would then throw.
        frame1=findViewById(R.id.frame1);
        frame2=findViewById(R.id.frame2);
        frame3=findViewById(R.id.frame3);
        frame4=findViewById(R.id.frame4);
        frame5=findViewById(R.id.frame5);
        frame6=findViewById(R.id.frame6);
        frame7=findViewById(R.id.frame7);
        frame8=findViewById(R.id.frame8);
        frame9=findViewById(R.id.frame9);
        frame10=findViewById(R.id.frame10);
        frame11=findViewById(R.id.frame11);
        frame12=findViewById(R.id.frame12);
        frame13=findViewById(R.id.frame13);
        frame14=findViewById(R.id.frame14);
        frame15=findViewById(R.id.frame15);
       frame16=findViewById(R.id.frame16);
       frame17=findViewById(R.id.frame17);
       frame18=findViewById(R.id.frame18);
       frame19=findViewById(R.id.frame19);
       frame20=findViewById(R.id.frame20);
       frame21=findViewById(R.id.frame21);
       frame22=findViewById(R.id.frame22);
       frame23=findViewById(R.id.frame23);
       frame24=findViewById(R.id.frame24);
       frame25=findViewById(R.id.frame25);
       frame26=findViewById(R.id.frame26);
       frame27=findViewById(R.id.frame27);
       frame28=findViewById(R.id.frame28);
       frame29=findViewById(R.id.frame29);
       frame30=findViewById(R.id.frame30);
       frame31=findViewById(R.id.frame31);
       frame32=findViewById(R.id.frame32);
       frame33=findViewById(R.id.frame33);
       frame34=findViewById(R.id.frame34);
       frame35=findViewById(R.id.frame35);
       frame36=findViewById(R.id.frame36);
       frame37=findViewById(R.id.frame37);
       frame38=findViewById(R.id.frame38);
       frame39=findViewById(R.id.frame39);
       frame40=findViewById(R.id.frame40);
       frame41=findViewById(R.id.frame41);
       frame42=findViewById(R.id.frame42);
       frame43=findViewById(R.id.frame43);
       frame44=findViewById(R.id.frame44);
       frame45=findViewById(R.id.frame45);
       frame46=findViewById(R.id.frame46);
       frame47=findViewById(R.id.frame47);
       frame48=findViewById(R.id.frame48);
       frame49=findViewById(R.id.frame49);
       frame50=findViewById(R.id.frame50);
       frame51=findViewById(R.id.frame51);
       frame52=findViewById(R.id.frame52);
       frame53=findViewById(R.id.frame53);
       frame54=findViewById(R.id.frame54);
       frame55=findViewById(R.id.frame55);
       frame56=findViewById(R.id.frame56);
       frame57=findViewById(R.id.frame57);
       frame58=findViewById(R.id.frame58);
       frame59=findViewById(R.id.frame59);
       frame60=findViewById(R.id.frame60);
       // This activity is the single listener for all thumbnails, and onClick tells them apart by
       // view id.
       frame1.setOnClickListener(this);
       frame2.setOnClickListener(this);
       frame3.setOnClickListener(this);
       frame4.setOnClickListener(this);
       frame5.setOnClickListener(this);
       frame6.setOnClickListener(this);
       frame7.setOnClickListener(this);
       frame8.setOnClickListener(this);
       frame9.setOnClickListener(this);
       frame10.setOnClickListener(this);
       frame11.setOnClickListener(this);
       frame12.setOnClickListener(this);
       frame13.setOnClickListener(this);
       frame14.setOnClickListener(this);
       frame15.setOnClickListener(this);
       frame16.setOnClickListener(this);
       frame17.setOnClickListener(this);
       frame18.setOnClickListener(this);
       frame19.setOnClickListener(this);
       frame20.setOnClickListener(this);
       frame21.setOnClickListener(this);
       frame22.setOnClickListener(this);
       frame23.setOnClickListener(this);
       frame24.setOnClickListener(this);
       frame25.setOnClickListener(this);
       frame26.setOnClickListener(this);
       frame27.setOnClickListener(this);
       frame28.setOnClickListener(this);
       frame29.setOnClickListener(this);
       frame30.setOnClickListener(this);
       frame31.setOnClickListener(this);
       frame32.setOnClickListener(this);
       frame33.setOnClickListener(this);
       frame34.setOnClickListener(this);
       frame35.setOnClickListener(this);
       frame36.setOnClickListener(this);
       frame37.setOnClickListener(this);
       frame38.setOnClickListener(this);
       frame39.setOnClickListener(this);
       frame40.setOnClickListener(this);
       frame41.setOnClickListener(this);
       frame42.setOnClickListener(this);
       frame43.setOnClickListener(this);
       frame44.setOnClickListener(this);
       frame45.setOnClickListener(this);
       frame46.setOnClickListener(this);
       frame47.setOnClickListener(this);
       frame48.setOnClickListener(this);
       frame49.setOnClickListener(this);
       frame50.setOnClickListener(this);
       frame51.setOnClickListener(this);
       frame52.setOnClickListener(this);
       frame53.setOnClickListener(this);
       frame54.setOnClickListener(this);
       frame55.setOnClickListener(this);
       frame56.setOnClickListener(this);
       frame57.setOnClickListener(this);
       frame58.setOnClickListener(this);
       frame59.setOnClickListener(this);
       frame60.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-if, so every comparison runs. Since
        // generated view ids differ, only the tapped thumbnail's branch matches; for example
        // R.id.frame7 sets R.drawable.frame7. A view id that matches nothing leaves image at its
        // earlier value.
        int i=v.getId();
        if(i==R.id.frame1)
        {
            image=R.drawable.frame1;
        }
        if(i==R.id.frame2)
        {
            image=R.drawable.frame2;
        }
        if(i==R.id.frame3)
        {
            image=R.drawable.frame3;
        }
        if(i==R.id.frame4)
        {
            image=R.drawable.frame4;
        }
        if(i==R.id.frame5)
        {
            image=R.drawable.frame5;
        }
        if(i==R.id.frame6)
        {
            image=R.drawable.frame6;
        }
        if(i==R.id.frame7)
        {
            image=R.drawable.frame7;
        }
        if(i==R.id.frame8)
        {
            image=R.drawable.frame8;
        }
        if(i==R.id.frame9)
        {
            image=R.drawable.frame9;
        }
        if(i==R.id.frame10)
        {
            image=R.drawable.frame10;
        }
        if(i==R.id.frame11)
        {
            image=R.drawable.frame11;
        }
        if(i==R.id.frame12)
        {
            image=R.drawable.frame12;
        }
        if(i==R.id.frame13)
        {
            image=R.drawable.frame13;
        }
        if(i==R.id.frame14)
        {
            image=R.drawable.frame14;
        }
        if(i==R.id.frame15)
        {
            image=R.drawable.frame15;
        }
        if(i==R.id.frame16)
        {
            image=R.drawable.frame16;
        }
        if(i==R.id.frame17)
        {
            image=R.drawable.frame17;
        }
        if(i==R.id.frame18)
        {
            image=R.drawable.frame18;
        }
        if(i==R.id.frame19)
        {
            image=R.drawable.frame19;
        }
        if(i==R.id.frame20)
        {
            image=R.drawable.frame20;
        }
        if(i==R.id.frame21)
        {
            image=R.drawable.frame21;
        }
        if(i==R.id.frame22)
        {
            image=R.drawable.frame22;
        }
        if(i==R.id.frame23)
        {
            image=R.drawable.frame23;
        }
        if(i==R.id.frame24)
        {
            image=R.drawable.frame24;
        }
        if(i==R.id.frame25)
        {
            image=R.drawable.frame25;
        }
        if(i==R.id.frame26)
        {
            image=R.drawable.frame26;
        }
        if(i==R.id.frame27)
        {
            image=R.drawable.frame27;
        }
        if(i==R.id.frame28)
        {
            image=R.drawable.frame28;
        }
        if(i==R.id.frame29)
        {
            image=R.drawable.frame29;
        }
        if(i==R.id.frame30)
        {
            image=R.drawable.frame30;
        }
        if(i==R.id.frame31)
        {
            image=R.drawable.frame31;
        }
        if(i==R.id.frame32)
        {
            image=R.drawable.frame32;
        }
        if(i==R.id.frame33)
        {
            image=R.drawable.frame33;
        }
        if(i==R.id.frame34)
        {
            image=R.drawable.frame34;
        }
        if(i==R.id.frame35)
        {
            image=R.drawable.frame35;
        }
        if(i==R.id.frame35)
        {
            image=R.drawable.frame35;
        }
        if(i==R.id.frame36)
        {
            image=R.drawable.frame36;
        }
        if(i==R.id.frame37)
        {
            image=R.drawable.frame37;
        }
        if(i==R.id.frame38)
        {
            image=R.drawable.frame38;
        }
        if(i==R.id.frame39)
        {
            image=R.drawable.frame39;
        }
        if(i==R.id.frame40)
        {
            image=R.drawable.frame40;
        }
        if(i==R.id.frame41)
        {
            image=R.drawable.frame41;
        }
        if(i==R.id.frame42)
        {
            image=R.drawable.frame42;
        }
        if(i==R.id.frame43)
        {
            image=R.drawable.frame43;
        }
        if(i==R.id.frame44)
        {
            image=R.drawable.frame44;
        }
        if(i==R.id.frame45)
        {
            image=R.drawable.frame45;
        }
        if(i==R.id.frame46)
        {
            image=R.drawable.frame46;
        }
        if(i==R.id.frame47)
        {
            image=R.drawable.frame47;
        }
        if(i==R.id.frame48)
        {
            image=R.drawable.frame48;
        }
        if(i==R.id.frame49)
        {
            image=R.drawable.frame49;
        }
        if(i==R.id.frame50)
        {
            image=R.drawable.frame50;
        }if(i==R.id.frame51)
        {
            image=R.drawable.frame51;
        }if(i==R.id.frame52)
        {
            image=R.drawable.frame52;
        }if(i==R.id.frame53)
        {
            image=R.drawable.frame53;
        }if(i==R.id.frame54)
        {
            image=R.drawable.frame54;
        }if(i==R.id.frame55)
        {
            image=R.drawable.frame55;
        }if(i==R.id.frame56)
        {
            image=R.drawable.frame56;
        }if(i==R.id.frame57)
        {
            image=R.drawable.frame57;
        }if(i==R.id.frame58)
        {
            image=R.drawable.frame58;
        }if(i==R.id.frame59)
        {
            image=R.drawable.frame59;
        }if(i==R.id.frame60)
        {
            image=R.drawable.frame60;
        }

        // The resource entry name gives the index: for "frame7", dropping the five-letter prefix
        // leaves "7", which parses to 7 and becomes 6. Only the sixty frame views have this
        // listener, so the name always has that form.
        IMG_ID=v.getId();

        // frameN is at index N - 1.
        framePosition = Integer.parseInt(getResources().getResourceEntryName(IMG_ID).substring("frame".length())) - 1;
        // Comparing from the literal side makes a missing "key" extra give false instead of
        // throwing. In this mode only the index travels back as "image"; the static image field is
        // still updated but not sent.
        if ("1".equals(getIntent().getStringExtra("key"))) {
            setResult(RESULT_OK, new Intent().putExtra("image", framePosition));
            finish();
            // Without this return, the editor would also be started after the result was set and
            // the activity finished.
            return;
        }

        // The extra "pos" carries the clicked view's R.id value, not the drawable id; the chosen
        // frame travels through the static framePosition and image fields.
        Intent intent= new Intent(SingleFrames.this, SinglePortraitEditActivity.class).putExtra("pos",IMG_ID);
        // This activity is not finished here, so Back from the editor returns to the grid with the
        // static fields still holding the last choice.
        startActivity(intent);

    }
}
