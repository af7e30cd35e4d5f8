/*
 * Presents ten wallpaper thumbnails in a two-column grid and loads an adaptive banner into the
 * layout's ad container. Picking a wallpaper stores its position in the static wallpaperPosition.
 * When the intent extra "key" is "1", the position is also returned as the "image" result and the
 * screen closes; otherwise WallpaperEdit starts on top. Tiles with a visible icon pass first
 * through an unlock dialog, then a download dialog, which saves a flag in SaveData before offering
 * the same choice. Because binding hides both icons, a tile tap goes straight to that choice.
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

import androidx.annotation.NonNull;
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

public class Wallpaper extends AppCompatActivity {

    RecyclerView rvframes;
    /**
     * Only "1" is tested: it makes a pick return its position to the caller instead of opening
     * WallpaperEdit. Any other value, including the default "0", starts the editor.
     */
    public String key = "0";
    /**
     * Indexed by grid position, so position 0 pairs wallpaper1 with the asset thumbnail
     * w_thumbs/1.jpg; its 10 entries match getItemCount.
     */
    Integer[] iconImages = {R.drawable.wallpaper1, R.drawable.wallpaper2, R.drawable.wallpaper3,
            R.drawable.wallpaper4, R.drawable.wallpaper5, R.drawable.wallpaper6, R.drawable.wallpaper7, R.drawable.wallpaper8,
            R.drawable.wallpaper9, R.drawable.wallpaper10};
    ImageView ivBack;
    /**
     * Static, so the last picked position outlives this activity and is shared by every instance
     * in the process. It is set before either exit path runs.
     */
    public static int wallpaperPosition = 0;
    LangHelper langHelper;
    WFramesAdapter pFramesAdapter;
    /**
     * This screen. The setResult and finish calls in the click handlers go through it.
     */
    public Wallpaper activity;
    private AdView adaptiveAdView;
    private SaveData saveData;

    // create Ads method
    private void loadBanner() {
        // adaptiveAdView must already exist when this runs, which is why onCreate calls it only
        // after creating the view and setting its unit id. The size is set before loadAd because
        // an AdView needs its size before loading.
        AdRequest adRequest =
                new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adaptiveAdView.setAdSize(adSize);

        adaptiveAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed load is only handed to the superclass; nothing retries, so the banner
                // stays empty for the life of this screen.
                super.onAdFailedToLoad(adError);
            }
        });
        adaptiveAdView.loadAd(adRequest);
    }


    /**
     * Width in dp is screen pixels divided by density, truncated. For example, 1080 px at density
     * 2.625 gives 411.43, so 411 dp is passed to get an anchored adaptive size for the current
     * orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics    outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        saveData = new SaveData(this);
        activity = this;

        // get Key
        if (getIntent().getStringExtra("key") != null) {
            // The extra is read only when present; without it, key keeps its default "0".
            key = getIntent().getStringExtra("key");
        }

        // Call language Function
        langHelper = new LangHelper(this);

        // findViewById on Xml Page.
        rvframes = findViewById(R.id.rvFrame);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Set Layout Manager
        GridLayoutManager customLayoutManager = new GridLayoutManager(Wallpaper.this, 2);
        customLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvframes.setLayoutManager(customLayoutManager);
        pFramesAdapter = new WFramesAdapter();
        rvframes.setAdapter(pFramesAdapter);

        // create Ads method call
        LinearLayout adContainerView = findViewById(R.id.adView);
        // The AdView is built in code, given its unit id from resources and added to the container
        // before loadBanner sets its size and loads it.
        adaptiveAdView = new AdView(this);
        adaptiveAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainerView.addView(adaptiveAdView);
        loadBanner();
    }


    // create download Alert Dialog
    private void showDownloadAlert(int position) {

        // set Layout
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download_frame, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // create Alert Dialog
        AlertDialog deleteDialog = builder.create();
        deleteDialog.setView(dialogView);
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);

        // A transparent window background leaves only the inflated layout visible around the
        // dialog content.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // findViewById on Dialog
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvDownload = dialogView.findViewById(R.id.tvDownload);
        ImageView ivMainImage = dialogView.findViewById(R.id.ivMainImage);
        ImageView ivCancel = dialogView.findViewById(R.id.ivCancel);

        // The dialog first shows the asset thumbnail. Position is 0-based and files are numbered
        // from 1, so position 4 loads w_thumbs/5.jpg.
        Glide.with(Wallpaper.this).load("file:///android_asset/w_thumbs/" + (position + 1) + ".jpg").into(ivMainImage);
        tvTitle.setText(langHelper.getLangText(R.string.download_frame));
        tvDownload.setText(langHelper.getLangText(R.string.download));

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label holds the dialog's state. The first tap finds the
                // download text; the second finds start_editing, which the first tap put there.
                if (tvDownload.getText().toString().equals(langHelper.getLangText(R.string.start_editing))) {
                    deleteDialog.dismiss();
                    // These are the same two exits as a direct tile tap. With key "1", the Intent
                    // only carries the "image" extra back as the result and the screen finishes;
                    // otherwise WallpaperEdit is started and this screen stays.
                    if (key.equals("1")) {

                        Intent intent = new Intent(Wallpaper.this, WallpaperEdit.class);
                        wallpaperPosition = position;
                        intent.putExtra("image", position);
                        activity.setResult(RESULT_OK, intent);
                        activity.finish();
                    } else {
                        wallpaperPosition = position;
                        Intent intent = new Intent(Wallpaper.this, WallpaperEdit.class);
                        startActivity(intent);
                    }
                } else {
                    // On the first tap, this swaps the thumbnail for the full drawable and records
                    // the download as "wallpaper_<position>" = "1" (position 2 saves
                    // "wallpaper_2"). It then relabels the button and rebinds the grid.
                    Glide.with(Wallpaper.this).load(iconImages[position]).into(ivMainImage);
                    saveData.save("wallpaper_" + position, "1");
                    tvDownload.setText(langHelper.getLangText(R.string.start_editing));
                    pFramesAdapter.notifyDataSetChanged();
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        // show Dialog
        deleteDialog.show();
    }

    // create show Watch Ad Alert Dialog
    private void showWatchAdAlert(int position) {
        // set Layout
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_unlock_frame, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // create Alert Dialog
        AlertDialog deleteDialog = builder.create();
        deleteDialog.setView(dialogView);
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);

        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // findViewById on Dialog
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvDesc = dialogView.findViewById(R.id.tvDesc);
        TextView tvWatch = dialogView.findViewById(R.id.tvWatch);
        ImageView ivBox = dialogView.findViewById(R.id.ivBox);
        ImageView ivCancel = dialogView.findViewById(R.id.ivCancel);

        // set All on Xml Page text using language Helper class
        Glide.with(Wallpaper.this).load(R.drawable.gift).into(ivBox);
        tvTitle.setText(langHelper.getLangText(R.string.unlock));
        tvDesc.setText(langHelper.getLangText(R.string.unlock_msg));
        tvWatch.setText(langHelper.getLangText(R.string.watch_ad));

        tvWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button rebinds the grid and goes straight on to the download dialog for the
                // same position, then closes this one.
                pFramesAdapter.notifyDataSetChanged();
                showDownloadAlert(position);
                deleteDialog.dismiss();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        // show Alert Dialog
        deleteDialog.show();
    }

    // adapter for the wallpaper thumbnails
    public class WFramesAdapter extends RecyclerView.Adapter<WFramesAdapter.FrameHolder> {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        int height, width;
        float density;
        File file;

        // create Constructor Method
        public WFramesAdapter() {

            // Screen metrics are read once, when onCreate creates the adapter, and kept in these
            // fields for every bind.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;
            density = displayMetrics.density;
        }

        // create onCreateViewHolder and set layout
        @NonNull
        @Override
        public WFramesAdapter.FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(Wallpaper.this).inflate(R.layout.p_frame_item, parent, false);
            return new FrameHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WFramesAdapter.FrameHolder holder, int position) {

            int space = width / 2;

            // load thumbnail from assets using Picasso
            Picasso.with(Wallpaper.this).load("file:///android_asset/w_thumbs/" + (position + 1) + ".jpg").into(holder.ivImage);

            // Both icons are reset to GONE on every bind, so a recycled holder never keeps a
            // visibility from its previous row. With both gone, the click goes to the edit branch.
            holder.ivIcon.setVisibility(View.GONE);
            holder.ivDownload.setVisibility(View.GONE);

            // setOnClickListener on Image
            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Branch order matters: the icon leading to the unlock dialog wins over the
                    // download icon, and the editor opens only when neither is visible. The dialog
                    // branches read getAdapterPosition() at click time, while the edit branch uses
                    // the position captured when the row was bound.
                    if (holder.ivIcon.getVisibility() == View.VISIBLE) {
                        showWatchAdAlert(holder.getAdapterPosition());
                    } else if (holder.ivDownload.getVisibility() == View.VISIBLE) {
                        showDownloadAlert(holder.getAdapterPosition());
                    } else {
                        if (key.equals("1")) {
                            Intent intent = new Intent(Wallpaper.this, WallpaperEdit.class);
                            wallpaperPosition = position;
                            intent.putExtra("image", position);
                            activity.setResult(RESULT_OK, intent);
                            activity.finish();
                        } else {
                            wallpaperPosition = position;
                            Intent intent = new Intent(Wallpaper.this, WallpaperEdit.class);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at 10, matching the length of iconImages and the thumbnails numbered 1 to 10.
            return 10;
        }

        public class FrameHolder extends RecyclerView.ViewHolder {

            private RoundedImageView ivImage;
            private ImageView ivIcon,ivDownload;
            private RelativeLayout rlMain;

            public FrameHolder(@NonNull View itemView) {
                super(itemView);

                // findViewById on Xml page
                ivImage = itemView.findViewById(R.id.ivImage);
                rlMain = itemView.findViewById(R.id.rlMain);
                ivIcon = itemView.findViewById(R.id.ivIcon);
                ivDownload = itemView.findViewById(R.id.ivDownload);
            }
        }
    }
}
