/*
 * Shows a two-column grid of ten greeting thumbnails with an adaptive banner ad below, and hands
 * the chosen greeting to GreetingEditActivity. onCreate reads the optional "key" extra, builds the
 * grid adapter, then attaches and loads the banner. A tap on a cell opens the unlock dialog or the
 * download dialog, depending on which overlay is visible, or goes to the editor. When key is "1"
 * the position goes back to the caller as the "image" result extra and this screen finishes;
 * otherwise the editor is started and reads the choice from the static greetingPosition.
 */
package com.gardatix.happybirthdaycakeframes;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gardatix.happybirthdaycakeframes.common.SaveData;
import com.squareup.picasso.Picasso;

import java.io.File;

public class GreetingsActivity extends AppCompatActivity {

    RecyclerView rvframes;

    GFramesAdapter pFramesAdapter;

    private ImageView ivBack;

    private SaveData saveData;

    LangHelper langHelper;

    /**
     * Static so the editor can read the chosen index without an extra; it holds a zero-based
     * adapter position, 0 to 9.
     */
    public static int greetingPosition;

    public GreetingsActivity activity;

    private AdView adaptiveAdView;

    /**
     * Mode flag from the launching intent: "1" means return the selection as a result, and any
     * other value opens the editor directly. It stays "0" when no extra is sent.
     */
    public String key = "0";

    /**
     * Full-size greeting drawables indexed by adapter position; its ten entries must line up with
     * getItemCount and the g_thumbs assets 1.jpg to 10.jpg.
     */
    Integer[] iconImages = {R.drawable.greeting1,
            R.drawable.greeting2,
            R.drawable.greeting3,
            R.drawable.greeting4,
            R.drawable.greeting5,
            R.drawable.greeting6,
            R.drawable.greeting7,
            R.drawable.greeting8,
            R.drawable.greeting9,
            R.drawable.greeting10,
    };

    /**
     * The size is set here just before the request is sent, so this must run after adaptiveAdView
     * has its ad unit id and sits in the layout.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive banner size.
        AdSize adSize = getAdSize();

        // Set the banner size.
        adaptiveAdView.setAdSize(adSize);

        // Listen for failed ad loads.
        adaptiveAdView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);

            }
        });

        // Start loading the ad.
        adaptiveAdView.loadAd(adRequest);

    }

    /**
     * Converts the display width from pixels to dp for the anchored adaptive size; for example,
     * 1080 px at density 2.75 gives 392.7, which is truncated to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width in dp to use for the banner width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greetings);
        // Pads the root view by the system bar insets so the grid and banner are not drawn under
        // the status or navigation bars; returning the insets unchanged lets child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        saveData = new SaveData(this);
        activity = this;
        // Only a non-null extra replaces the default, so a missing key keeps the editor-launch
        // mode.
        if (getIntent().getStringExtra("key") != null){
            key = getIntent().getStringExtra("key");
        }

        // Built before any dialog text is set, because it applies the saved locale to this
        // activity's resources.
        langHelper = new LangHelper(this);
        rvframes = findViewById(R.id.rvFrame);

        ivBack = findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GridLayoutManager galleryLayoutManager = new GridLayoutManager(GreetingsActivity.this, 2);
        galleryLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvframes.setLayoutManager(galleryLayoutManager);
        pFramesAdapter = new GFramesAdapter();
        rvframes.setAdapter(pFramesAdapter);

        LinearLayout adContainer = findViewById(R.id.adView);
        // The ad view is created in code and added to the adView container, and its unit id is set
        // before loadBanner requests an ad.
        adaptiveAdView = new AdView(this);
        adaptiveAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adaptiveAdView);

        loadBanner();
    }

    public class GFramesAdapter extends RecyclerView.Adapter<GFramesAdapter.FrameHolder> {


        File fr;

        DisplayMetrics displayMetrics = new DisplayMetrics();

        int height;

        int width;
        float density;

        public GFramesAdapter() {
            // Screen size is read once when the adapter is built, so a later rotation does not
            // update these fields.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;
            density = displayMetrics.density;

        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GreetingsActivity.this).inflate(R.layout.p_frame_item, parent, false);
            return new GFramesAdapter.FrameHolder(view);
        }

        @Override
        public void onBindViewHolder(final FrameHolder holder, final int position) {
            int singleViewWidth = width / 2;

            // Asset thumbnails are numbered from 1, so position 0 loads g_thumbs/1.jpg and
            // position 9 loads g_thumbs/10.jpg.
            Picasso.with(GreetingsActivity.this).load("file:///android_asset/g_thumbs/" + (position + 1) + ".jpg").into(holder.ivImage);

            // Both overlays are hidden on bind; the click handler below reads their visibility to
            // choose between the unlock dialog, the download dialog and the editor.
            holder.ivIcon.setVisibility(View.GONE);
            holder.ivDownload.setVisibility(View.GONE);

            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.ivIcon.getVisibility() == View.VISIBLE) {
                        // getAdapterPosition is read at click time, so the dialog gets the
                        // holder's current position rather than the one captured at bind.
                        showWatchAdAlert(holder.getAdapterPosition());
                    } else {

                        if (holder.ivDownload.getVisibility() == View.VISIBLE) {
                            showDownloadAlert(holder.getAdapterPosition());
                        } else {

                            // In result mode the position goes back to the launching activity in
                            // the "image" extra and this screen closes; the static is set too, so
                            // both paths leave the same value.
                            if (key.equals("1")){
                                Intent intent = new Intent(GreetingsActivity.this, GreetingEditActivity.class);
                                greetingPosition = position;
                                intent.putExtra("image",position);
                                activity.setResult(RESULT_OK,intent);
                                activity.finish();
                            }else{
                                greetingPosition = position;
                                Intent intent = new Intent(GreetingsActivity.this, GreetingEditActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at ten to match iconImages and the numbered thumbnail assets; a larger count
            // would index past iconImages in showDownloadAlert.
            return 10;
        }

        public class FrameHolder extends RecyclerView.ViewHolder {

            private RoundedImageView ivImage;
            private RelativeLayout rlMain;
            private ImageView ivIcon, ivDownload;

            public FrameHolder(View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.ivImage);
                rlMain = itemView.findViewById(R.id.rlMain);
                ivIcon = itemView.findViewById(R.id.ivIcon);
                ivDownload = itemView.findViewById(R.id.ivDownload);
            }
        }
    }

    /**
     * The download button's label doubles as the dialog's state: the first tap marks the greeting
     * saved and relabels the button, and the second tap, seeing the start_editing text, leaves for
     * the editor.
     */
    private void showDownloadAlert(final int position) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download_frame, null);
        final AlertDialog deleteDialog = new AlertDialog.Builder(GreetingsActivity.this).create();
        deleteDialog.setView(dialogView);
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvDownload = dialogView.findViewById(R.id.tvDownload);
        ImageView ivMainImage = dialogView.findViewById(R.id.ivMainImage);
        ImageView ivCancel = dialogView.findViewById(R.id.ivCancel);

        Glide.with(this).load("file:///android_asset/g_thumbs/" + (position + 1) + ".jpg").into(ivMainImage);

        tvTitle.setText(langHelper.getLangText(R.string.download_frame));
        tvDownload.setText(langHelper.getLangText(R.string.download));
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comparison uses the same LangHelper text that is set below, so it matches
                // only after the first tap has relabelled the button.
                if (tvDownload.getText().toString().equals(langHelper.getLangText(R.string.start_editing))) {

                    deleteDialog.dismiss();
                    if (key.equals("1")){
                        Intent intent = new Intent(GreetingsActivity.this, GreetingEditActivity.class);
                        greetingPosition = position;
                        intent.putExtra("image",position);
                        activity.setResult(RESULT_OK,intent);
                        activity.finish();
                    }else{
                        greetingPosition = position;
                        Intent intent = new Intent(GreetingsActivity.this, GreetingEditActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Swaps the thumbnail for the full drawable, records "greeting_<position>" as
                    // "1" (for example greeting_3 for the fourth cell), then refreshes the grid.
                    Glide.with(GreetingsActivity.this).load(iconImages[position]).into(ivMainImage);
                    saveData.save("greeting_" + position, "1");
                    tvDownload.setText(langHelper.getLangText(R.string.start_editing));

                    pFramesAdapter.notifyDataSetChanged();
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    /**
     * Unlock dialog for one cell; its watch button refreshes the grid and moves straight to the
     * download dialog for the same position.
     */
    private void showWatchAdAlert(final int position) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_unlock_frame, null);
        final AlertDialog deleteDialog = new AlertDialog.Builder(GreetingsActivity.this).create();
        deleteDialog.setView(dialogView);
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvDesc = dialogView.findViewById(R.id.tvDesc);
        TextView tvWatch = dialogView.findViewById(R.id.tvWatch);
        ImageView ivBox = dialogView.findViewById(R.id.ivBox);
        ImageView ivCancel = dialogView.findViewById(R.id.ivCancel);

        Glide.with(this).load(R.drawable.gift).into(ivBox);

        tvTitle.setText(langHelper.getLangText(R.string.unlock));
        tvDesc.setText(langHelper.getLangText(R.string.unlock_msg));
        tvWatch.setText(langHelper.getLangText(R.string.watch_ad));
        tvWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pFramesAdapter.notifyDataSetChanged();
                // The download dialog is shown before this one is dismissed; each is a separate
                // AlertDialog.
                showDownloadAlert(position);
                deleteDialog.dismiss();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }
}
