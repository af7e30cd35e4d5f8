/*
 * Screen that places one photo inside a chosen decorative frame, lets the user pan, pinch-zoom and
 * rotate it, apply preset filters, add stickers, text images and a border overlay, then flattens
 * the result into a saved image. onCreate wires the bottom tool buttons; each one resets the tool
 * highlight colors, hides the filter and border strips, and opens a picker, another activity or a
 * dialog. Picked photos return through onActivityResult and are decoded by readBitmapthis, which
 * hands the bitmap to the shared ImageProcessor singleton; filter taps run a preset command whose
 * output arrives in onProcessEnd. Text images come back through the Global application object in
 * onResume, and saveimage captures frm through its drawing cache.
 */
package com.gardatix.happybirthdaycakeframes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.gardatix.happybirthdaycakeframes.common.SaveData;
import com.gardatix.happybirthdaycakeframes.graphics.CommandsPreset;
import com.gardatix.happybirthdaycakeframes.graphics.ImageProcessor;
import com.gardatix.happybirthdaycakeframes.graphics.ImageProcessorListener;
import com.gardatix.happybirthdaycakeframes.graphics.commands.ImageProcessingCommand;
import com.xiaopo.flying.sticker.StickerView;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SinglePortraitEditActivity extends AppCompatActivity implements ImageProcessorListener, View.OnTouchListener {

    /**
     * Name of the private SharedPreferences file opened in onCreate.
     */
    public static final String mypreference = "myprefadmob";
    /**
     * Effect identifiers; of these, only NO_EFFECT is assigned here, as the starting value of
     * color_2.
     */
    static final int NO_EFFECT = 0;
    static final int BLACK_WHITE = NO_EFFECT + 1;
    static final int SEPIA = BLACK_WHITE + 1;
    static final int HUE = SEPIA + 1;
    /**
     * Gesture states for onTouch: DRAG after one finger goes down, ZOOM after a second finger,
     * NONE once any extra finger lifts.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int MAX_FILE_SIZE = 512;
    /**
     * Compared against the "BITMAP" entry in restoreSavedValues to choose the processor's last
     * filtered result over its base bitmap.
     */
    public static final int RESTORE_PREVIEW_BITMAP = 1;
    /**
     * Request code for the file picker; onActivityResult matches it to read the "SELECTED_PHOTOS"
     * list.
     */
    private static final int CUSTOM_REQUEST_CODE = 532;
    /**
     * Used by the add-image permission request; onRequestPermissionsResult returns early for any
     * code but PERMISSION_ALL, so a denial here shows no settings dialog.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Last decoded photo, held statically and also given to ImageProcessor so filters run on it.
     */
    public static Bitmap selectedBitmap;
    Context _context;
    TextView addPhoto;
    String albam;
    Global app;
    Bitmap bitmap2;
    ImageView button_mirror_sticker;
    ImageView button_square_effect;
    ImageView button_square_frame;
    ImageView button_square_picture;
    ImageView button_square_save;
    ImageView button_square_text;
    FrameLayout frm;
    Gallery gallery;
    ImageView mImageView;
    byte[] textId;
    SharedPreferences sharedpreferences;
    private LinearLayout llAddImage, llFrame, llSticker, llText, llBorder, llEffect, llSave;
    private AdView adaptiveAdView;
    private ImageView iv_empty_border;
    private RecyclerView rvSticker, rvStickerCategories;
    private RecyclerView frameGallery;
    private ImageView ivFrame, frameImage;
    private StickerView mStickerView;
    private RelativeLayout options_frame;
    /**
     * Becomes non-null at the first second-finger touch; from then on two-finger moves also rotate
     * the image.
     */
    float[] lastEvent = null;
    /**
     * Angle in degrees between the two fingers when the second one went down; each move rotates by
     * the change from this value.
     */
    float lastRotation = 0f;
    float newRot = 0f;
    private ArrayList<StickerCategoriesModel> stickerCategoriesList = new ArrayList<>();
    Boolean isGallaryopen = false;
    Bitmap localBitmap;
    /**
     * mid is the pinch center, matrix the live image transform, savedMatrix the transform at
     * gesture start, and start the first finger's down point.
     */
    PointF mid = new PointF();
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    int position;
    private LinearLayout llAdd;
    Uri fileUri;
    private String frame_postion;
    private SaveData saveData;
    private LangHelper langHelper;
    boolean isText = false;
    /**
     * Request code for the launch-time permission request; only results carrying it reach the
     * settings dialog.
     */
    int PERMISSION_ALL = 1;
    /**
     * Before Android 13 the storage pair plus camera is requested; from API 33 READ_MEDIA_IMAGES
     * replaces storage access.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    String[] PERMISSIONS_33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
    private ArrayList<Integer> stickers = new ArrayList<>();
    private ArrayList<Integer> borderList = new ArrayList<>();
    int hue = 255;
    /**
     * Current gesture state, one of NONE, DRAG or ZOOM.
     */
    int mode = NONE;
    /**
     * Finger distance in pixels at the second-finger touch; pinch scale is the current distance
     * divided by this.
     */
    float oldDist = 1f;
    /**
     * Request codes handled by the switch at the end of onActivityResult.
     */
    final int IMG_FROM_CAMERA = 1, IMG_FROM_GALLERY = 2, FILE_REQUEST_CODE = 3;
    AppCompatActivity activity;
    private Dialog stickerDialog;
    /**
     * Set after a successful save; back and the toolbar arrow then finish directly instead of
     * asking for confirmation.
     */
    Boolean is_save = false;

    boolean fromCamera;
    private ProgressBar dialog_progress_circular;
    String savedImagePath;

    private int color_2;
    /**
     * Current photo URI; kept across recreation as a string under "cameraImageUri".
     */
    Uri imgImageCaptureUri;
    File myFolderPath;
    /**
     * False while the screen is resumed, true after onPause, onStop or onDestroy.
     */
    boolean isActivityLeft;
    private ProgressBar progress_circular;
    ImageView selectImage;
    private ImageProcessor imageProcessor;
    private Uri selectedImageUri;
    private int widthScreen;
    private int heightScreen;
    /**
     * Sixty frame drawables indexed by SingleFrames.framePosition and by the "image" result extra;
     * an index outside 0..59 throws ArrayIndexOutOfBoundsException.
     */
    Integer[] iconImages = {
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6,
            R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12,
            R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18,
            R.drawable.frame19, R.drawable.frame20, R.drawable.frame21, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24,
            R.drawable.frame25, R.drawable.frame26, R.drawable.frame27, R.drawable.frame28, R.drawable.frame29, R.drawable.frame30,
            R.drawable.frame31, R.drawable.frame32, R.drawable.frame33, R.drawable.frame34, R.drawable.frame35, R.drawable.frame36,
            R.drawable.frame37, R.drawable.frame38, R.drawable.frame39, R.drawable.frame40, R.drawable.frame41, R.drawable.frame42,
            R.drawable.frame43, R.drawable.frame44, R.drawable.frame45, R.drawable.frame46, R.drawable.frame47, R.drawable.frame48,
            R.drawable.frame49, R.drawable.frame50, R.drawable.frame51, R.drawable.frame52, R.drawable.frame53, R.drawable.frame54,
            R.drawable.frame55, R.drawable.frame56, R.drawable.frame57, R.drawable.frame58, R.drawable.frame59, R.drawable.frame60,
    };

    /**
     * replaceScreen finishes only when this is 2, so callers set it just before calling.
     */
    int whichActivitytoStart = 0;
    /**
     * Request code for the frame chooser; its result swaps the frame in ivFrame.
     */
    private int LAUNCH_SECOND_ACTIVITY = 111;

    /**
     * Passed to the picker as the preselected list, then cleared and refilled from each picker
     * result.
     */
    private ArrayList<Uri> alImages = new ArrayList<Uri>();

    /**
     * The tapped filter's gallery position is the index into CommandsPreset.Preset.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            runImageProcessor(position);
        }
    };

    /**
     * Returns false at the first permission not granted; with a null context, a null array or no
     * permissions, the loop is skipped and the result is true. For example CAMERA granted and
     * READ_MEDIA_IMAGES denied gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The size must be set before loadAd; the failure listener only calls super, so a failed load
     * is not retried and the empty view stays in place.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adaptiveAdView.setAdSize(adSize);

        adaptiveAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });


        // Step 5 - Start loading the ad in the background.
        adaptiveAdView.loadAd(adRequest);
    }

    /**
     * Converts the display's pixel width to density-independent units for the adaptive size. For
     * example 1080 px at density 2.75 is 392.7, cast down to 392.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Views are found and every listener is attached here; listeners refer to gallery, which is
     * assigned near the end, but clicks only arrive after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a 32-bit window surface with dithering before the content view is set.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        setContentView(R.layout.activity_single_portrait_edit);

        // Pads the root layout by the system bar insets so content is not drawn under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        saveData = new SaveData(this);
        langHelper = new LangHelper(this);

        sharedpreferences = SinglePortraitEditActivity.this.getSharedPreferences(mypreference, MODE_PRIVATE);

        isActivityLeft = false;
        activity = this;
        makeFolder();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Empty title; the up arrow is handled by the navigation listener below rather than by a
        // parent activity.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Same exit rule as onBackPressed once no strip is open: leave after a save, otherwise ask
        // for confirmation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_save) {
                    whichActivitytoStart = 2;
                    replaceScreen();
                } else {
                    if (selectImage == null) {
                        Toast.makeText(SinglePortraitEditActivity.this, "Failed to load image!", Toast.LENGTH_LONG).show();
                    } else {
                        showAlert();
                    }
                }
            }
        });

        // Asks at launch for any missing permission in the set matching the API level; the result
        // comes back to onRequestPermissionsResult with PERMISSION_ALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(this, PERMISSIONS_33)) {
                Log.e("abc", "=======hasPermissions====================");
                ActivityCompat.requestPermissions(this, PERMISSIONS_33, PERMISSION_ALL);
            }
        }else {
            if (!hasPermissions(this, PERMISSIONS)) {
                Log.e("abc", "=======hasPermissions====================");
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
        }



        // The banner view is created in code and added to this container before it loads.
        LinearLayout adContainerView = findViewById(R.id.adView);

        // Step 1 - Create an AdView and set the ad unit ID on it.
        adaptiveAdView = new AdView(this);
        adaptiveAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainerView.addView(adaptiveAdView);
        loadBanner();


        ImageView ivHome = findViewById(R.id.home);
        addPhoto = findViewById(R.id.add_photo);
        addPhoto.setText(new LangHelper(getApplicationContext()).getLangText(R.string.add_photo));



        ivHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                whichActivitytoStart = 2;
                replaceScreen();
            }


        });

        llAdd = findViewById(R.id.llAdd);
        progress_circular = findViewById(R.id.progress_circular);


        // Read from the launching intent with a default of 0.
        position = getIntent().getIntExtra("position", 0);
        _context = getApplicationContext();
        app = (Global) getApplication();
        // initView and the following line both look up R.id.image, so mImageView and selectImage
        // are the same view.
        initView();
        frm = findViewById(R.id.framePhotoGallery);
        selectImage = findViewById(R.id.image);
        frameImage = findViewById(R.id.frameImage);
        mStickerView = findViewById(R.id.sticker_view);
        button_square_picture = findViewById(R.id.button_square_picture);
        button_square_frame = findViewById(R.id.button_square_frame);
        button_square_effect = findViewById(R.id.button_square_effect);
        button_mirror_sticker = findViewById(R.id.button_mirror_sticker);
        button_square_text = findViewById(R.id.button_square_text);
        button_square_save = findViewById(R.id.button_square_save);

        llAddImage = findViewById(R.id.llAddImage);
        llEffect = findViewById(R.id.llEffect);
        llText = findViewById(R.id.llText);
        llBorder = findViewById(R.id.llBorder);
        llSticker = findViewById(R.id.llSticker);
        llFrame = findViewById(R.id.llFrame);
        llSave = findViewById(R.id.llSave);
        iv_empty_border = findViewById(R.id.iv_empty_border);
        frameGallery = findViewById(R.id.frameGallery);
        // main_color marks an idle tool and light_pink the active one; every tool handler repaints
        // all buttons with these two colors.
        llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
        llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
        llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
        llText.setBackgroundColor(getResources().getColor(R.color.main_color));
        llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
        llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
        llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
        ivFrame = findViewById(R.id.ivFrame);
        options_frame = findViewById(R.id.options_frame);

        progress_circular.setVisibility(View.GONE);


        // The frame index is a static shared with SingleFrames, so the frame chosen there is shown
        // here on open.
        int framePosition = SingleFrames.framePosition;
        Log.e("abc", "==========position=====framePosition=====" + framePosition);
        ivFrame.setImageResource(iconImages[framePosition]);

        // Both branches save only when a photo was picked; the first also hides the filter
        // gallery, border strip and clear-border button before saving.
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
                llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
                llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSave.setBackgroundColor(getResources().getColor(R.color.light_pink));

                if (frameGallery.getVisibility() == View.VISIBLE || gallery.getVisibility() == View.VISIBLE) {
                    gallery.setVisibility(View.GONE);
                    frameGallery.setVisibility(View.GONE);
                    iv_empty_border.setVisibility(View.GONE);
                    if (selectedImageUri != null) {
                        saveimage();
                    } else {
                        Toast.makeText(SinglePortraitEditActivity.this, new LangHelper(getApplicationContext()).getLangText(R.string.please_select_image), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("abc", "===========frameGallery.getVisibility()==View.VISIBLE==============");
                } else {
                    Log.e("abc", "============saveimage=============");
                    if (selectedImageUri != null) {
                        saveimage();
                    } else {
                        Toast.makeText(SinglePortraitEditActivity.this, new LangHelper(getApplicationContext()).getLangText(R.string.please_select_image), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Resource id 0 clears the border overlay image.
        iv_empty_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameImage.setImageResource(0);
            }
        });

        // Opens the frame chooser for a result; onActivityResult reads the chosen index from the
        // "image" extra.
        llFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("abc", "========================");
                llFrame.setBackgroundColor(getResources().getColor(R.color.light_pink));
                llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
                llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
                llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSave.setBackgroundColor(getResources().getColor(R.color.main_color));

                gallery.setVisibility(View.GONE);
                frameGallery.setVisibility(View.GONE);
                iv_empty_border.setVisibility(View.GONE);
                isText = false;
                mStickerView.setLooked(false);
                mStickerView.saveclickdone();
                Intent i = new Intent(SinglePortraitEditActivity.this, SingleFrames.class);
                i.putExtra("key", "1");
                startActivityForResult(i, LAUNCH_SECOND_ACTIVITY);
            }
        });


        // Opens the single-image picker with no permission check; videos, GIFs and folder view are
        // off, camera capture is on, and the result comes back under CUSTOM_REQUEST_CODE.
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery.setVisibility(View.GONE);
                frameGallery.setVisibility(View.GONE);
                iv_empty_border.setVisibility(View.GONE);
                isText = false;
                mStickerView.setLooked(false);


                FilePickerBuilder.getInstance().setMaxCount(1)
                        .setSelectedFiles(alImages)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle("Please select media")
                        .setImageSizeLimit(5)
                        .setVideoSizeLimit(10)
                        .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
                        .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 4)
                        .enableVideoPicker(false)
                        .enableCameraSupport(true)
                        .showGifs(false)
                        .showFolderView(false)
                        .enableSelectAll(true)
                        .enableImagePicker(true)
                        .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .pickPhoto(SinglePortraitEditActivity.this, CUSTOM_REQUEST_CODE);
                mStickerView.saveclickdone();
                llAddImage.setBackgroundColor(getResources().getColor(R.color.light_pink));
                llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
                llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
            }
        });

        llAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only made when both storage permissions are missing, or from
                // Android 13 (API 33), which grants neither, when media access is missing. With
                // access, the picker opens.
                boolean mediaAccess = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
                if (mediaAccess ? !hasPermissions(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) : ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // The request is skipped only when a rationale is due for both storage
                    // permissions; in that case this click does nothing.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(SinglePortraitEditActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || !ActivityCompat.shouldShowRequestPermissionRationale(SinglePortraitEditActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                        ActivityCompat.requestPermissions(SinglePortraitEditActivity.this,
                                mediaAccess ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_PERMISSIONS);
                    }
                } else {
                    gallery.setVisibility(View.GONE);
                    frameGallery.setVisibility(View.GONE);
                    iv_empty_border.setVisibility(View.GONE);
                    isText = false;
                    mStickerView.setLooked(false);

                    FilePickerBuilder.getInstance().setMaxCount(1)
                            .setSelectedFiles(alImages)
                            .setActivityTheme(R.style.FilePickerTheme)
                            .setActivityTitle("Please select media")
                            .setImageSizeLimit(5)
                            .setVideoSizeLimit(10)
                            .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
                            .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 4)
                            .enableVideoPicker(false)
                            .enableCameraSupport(true)
                            .showGifs(false)
                            .showFolderView(false)
                            .enableSelectAll(true)
                            .enableImagePicker(true)
                            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .pickPhoto(SinglePortraitEditActivity.this, CUSTOM_REQUEST_CODE);
                    mStickerView.saveclickdone();
                    llAddImage.setBackgroundColor(getResources().getColor(R.color.light_pink));
                    llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
                }
            }
        });


        // Toggles the border strip; hiding uses INVISIBLE, which the VISIBLE checks in the save
        // and back handlers treat as closed.
        llBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery.setVisibility(View.GONE);
                isText = false;
                if (frameGallery.getVisibility() == View.VISIBLE) {
                    iv_empty_border.setVisibility(View.GONE);
                    frameGallery.setVisibility(View.INVISIBLE);
                    llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llBorder.setBackgroundColor(getResources().getColor(R.color.light_pink));
                    llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                } else {
                    frameGallery.setVisibility(View.VISIBLE);
                    iv_empty_border.setVisibility(View.VISIBLE);
                    llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSave.setBackgroundColor(getResources().getColor(R.color.main_color));

                }
                mStickerView.saveclickdone();
            }
        });

        // Opening the filter gallery locks the sticker view and decodes the current photo again,
        // so filters start from the unfiltered image.
        llEffect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (selectedImageUri != null)
                    Log.e("========selectedUri========", selectedImageUri.toString());

                frameGallery.setVisibility(View.GONE);
                iv_empty_border.setVisibility(View.GONE);

                mStickerView.setLooked(true);
                isGallaryopen = true;

                if (gallery.getVisibility() == View.VISIBLE) {
                    gallery.setVisibility(View.INVISIBLE);
                    llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llEffect.setBackgroundColor(getResources().getColor(R.color.light_pink));
                    llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                } else {
                    llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
                    gallery.setVisibility(View.VISIBLE);
                    readBitmapthis(selectedImageUri);
                }
                mStickerView.saveclickdone();
            }
        });

        // All tool buttons return to the idle color and the sticker dialog opens.
        llSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStickerView.setLooked(false);
                gallery.setVisibility(View.GONE);
                frameGallery.setVisibility(View.GONE);
                iv_empty_border.setVisibility(View.GONE);

                llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
                llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
                llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
                llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));

                showSticker();
            }
        });

        // isText tells onResume to collect the text image from the application object once the
        // text screen returns.
        llText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isText = true;
                gallery.setVisibility(View.GONE);
                frameGallery.setVisibility(View.GONE);
                iv_empty_border.setVisibility(View.GONE);

                mStickerView.setLooked(false);
                startActivity(new Intent(SinglePortraitEditActivity.this, TextActivtiy.class));

                llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
                llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
                llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                llText.setBackgroundColor(getResources().getColor(R.color.light_pink));
                llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSave.setBackgroundColor(getResources().getColor(R.color.main_color));

            }
        });
        // The sticker view starts locked; the tools that add content unlock it.
        mStickerView.setLooked(true);

        // Full display size in pixels, stored for this activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        heightScreen = displayMetrics.heightPixels;
        widthScreen = displayMetrics.widthPixels;

        // Filter thumbnails come from ImageAdapterFilter; the strip starts hidden and is toggled
        // by the effect button.
        this.gallery = findViewById(R.id.filterGallery);
        this.gallery.setAdapter(new ImageAdapterFilter(this));
        this.gallery.setOnItemClickListener(this.listener);
        this.gallery.setVisibility(View.GONE);
        this.color_2 = NO_EFFECT;
        frm.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets frm measure to the size it wants. It is laid out once here so
        // buildDrawingCache can run before the first real layout pass.
        frm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        frm.layout(0, 0, frm.getMeasuredWidth(), frm.getMeasuredHeight());
        frm.buildDrawingCache(true);
        // selectedImageUri has not been assigned yet at this point; readBitmapthis catches any
        // exception from opening it, so the image starts empty.
        readBitmapthis(selectedImageUri);
        // One-finger drags and two-finger pinches on the photo go to onTouch.
        selectImage.setOnTouchListener(this);

        // Fills the border strip before it is first shown.
        getBorder();
    }

    /**
     * Builds Pictures/<app name>/Single Frame in public external storage; mkdirs creates missing
     * parents and its result is not checked.
     */
    public void makeFolder() {
        myFolderPath = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getResources().getString(R.string.app_name) + File.separator + "Single Frame");
        myFolderPath.mkdirs();
    }

    /*Offers the app settings when the requested permissions were denied*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the launch-time request uses PERMISSION_ALL, so results of the add-image request
        // stop here.
        if (requestCode != PERMISSION_ALL) {
            return;
        }
        // Only the first result is checked, so a denial of any later permission in the same
        // request shows no dialog. An empty result array counts as denied.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {


            // The dialog cannot be dismissed by touch or back; Settings opens this package's app
            // details page in a new task and Cancel only closes the dialog.
            new AlertDialog.Builder(this).setTitle(new LangHelper(getApplicationContext()).getLangText(R.string.permissions_required)).setMessage(new LangHelper(getApplicationContext()).getLangText(R.string.denied_permission)).setPositiveButton(new LangHelper(getApplicationContext()).getLangText(R.string.settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", SinglePortraitEditActivity.this.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SinglePortraitEditActivity.this.startActivity(intent);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setCancelable(false).create().show();
        }
    }

    /**
     * Captures frm as a bitmap on the main thread and saves it in the background via
     * CommonUtils.saveImage. On completion it opens FullScreenActivity with the saved path; a
     * failed save closes the screen instead.
     */
    private void saveimage() {
        // Runs before the capture so the sticker view is settled when frm is drawn.
        mStickerView.saveclickdone();
        new AsyncTask(){

            ProgressDialog progressDialog = null;
            Bitmap picture = null;

            @Override
            protected void onPreExecute() {
                // The dialog appears before the capture, and loadBitmapFromView must run here
                // because doInBackground is off the main thread.
                progressDialog = ProgressDialog.show(SinglePortraitEditActivity.this, new LangHelper(getApplicationContext()).getLangText(R.string.loading), new LangHelper(getApplicationContext()).getLangText(R.string.saving_files_to_gallery));
                // Views are drawn on the main thread only.
                picture = loadBitmapFromView(frm);
            }

            @Override
            protected Object doInBackground(Object[] objects) {

                try {

                    albam = getString(R.string.app_name);
                    // File names are "camerafile" followed by the current time as yyyyMMdd_HHmmss,
                    // so saves made in different seconds get different names.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                    if (albam != null && albam.isEmpty()) {
                        Log.e("abc", "============albam != null && albam.isEmpty()=============");
                        savedImagePath =
                                CommonUtils.saveImage(SinglePortraitEditActivity.this, picture, "camerafile"+timeStamp, "Happy Birthday Portrait Frames");
                    } else {
                        Log.e("abc", "============albam == null && albam.isNotEmpty()=============");
                        savedImagePath =
                                CommonUtils.saveImage(SinglePortraitEditActivity.this, picture, "camerafile"+timeStamp, "Happy Birthday Portrait Frames");
                    }

                } catch (Exception e) {

                    Log.e("abc", "==============localException==========" + e);
                    e.printStackTrace();
                    // Any exception leaves savedImagePath null, which onPostExecute handles by
                    // closing this screen.
                    savedImagePath = null;

                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {

                Log.e("abc", "========onPostExecute===================" + o);
                // A failed save dismisses the dialog and finishes without opening the preview.
                if (savedImagePath == null) {
                    progressDialog.dismiss();
                    finish();
                    return;
                }

                // Marks the work saved so leaving later needs no confirmation.
                is_save = true;
                progressDialog.dismiss();
                Toast.makeText(SinglePortraitEditActivity.this, new LangHelper(getApplicationContext()).getLangText(R.string.image_saved), Toast.LENGTH_SHORT).show();

                // The preview receives the saved path under "image" and the same "key" value "1"
                // the frame chooser gets.
                Intent intent = new Intent(SinglePortraitEditActivity.this, FullScreenActivity.class);
                intent.putExtra("image", savedImagePath);
                intent.putExtra("key", "1");
                startActivity(intent);

            }
        }.execute();
    }

    /**
     * Looks up the same ImageView later stored in selectImage.
     */
    private void initView() {
        mImageView = findViewById(R.id.image);
    }

    @Override
    public void onProcessStart() {
    }

    /**
     * Receives each filter result after runImageProcessor registered this activity as the
     * listener.
     */
    @Override
    public void onProcessEnd(Bitmap bitmap) {
        Log.e("abc", "==========onProcessEnd============" + bitmap);
        this.selectImage.setImageBitmap(bitmap);
        this.selectImage.invalidate();
    }

    /**
     * Decodes the text image bytes and adds them as a sticker; decodeByteArray returns null for
     * data it cannot decode, and that value is passed on as is.
     */
    private void showTextImage(byte[] bs) {
        System.gc();
        this.localBitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
        this.mStickerView.addSticker(this.localBitmap);
    }

    /**
     * Returns the file-system path in the MediaStore DATA column of the first row the query
     * returns for the URI.
     */
    public String getPath(Uri uri) {
        Cursor cursor = managedQuery(
                uri,
                new String[]{
                        MediaStore.Images.Media.DATA},
                null,
                null,
                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        return cursor.getString(column_index);
    }

    /**
     * Decodes in two passes: bounds only, then pixels with a sample size chosen from the screen.
     * On a 1080x2340 screen a 4000x3000 photo exceeds the screen area, is wider than tall, and
     * gets round(4000/1080) = 4, decoding near 1000x750; a 3000x4000 photo gets round(4000/2340) =
     * 2. A photo with fewer pixels than the screen decodes at full size.
     */
    public void readBitmapthis(Uri selectedImageUri) {
        AssetFileDescriptor assetFileDescriptor = null;

        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            assetFileDescriptor = getContentResolver().openAssetFileDescriptor(selectedImageUri, "r");

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Log.e("abc", "============1=============");

            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            Log.e("abc", "============1=====width========" + imageWidth);
            Log.e("abc", "============1====height=========" + imageHeight);


            // BitmapFactory rounds inSampleSize down to a power of two, so a computed 3 samples
            // like 2.
            if (imageWidth * imageHeight > screenWidth * screenHeight) {
                int scale;
                if (imageWidth > imageHeight) {
                    scale = Math.round((float) imageWidth / (float) screenWidth);
                } else {
                    scale = Math.round((float) imageHeight / (float) screenHeight);
                }
                options.inSampleSize = scale;

            }

            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
            selectedBitmap = bitmap;
            // The singleton now holds this decode, so later filter commands work on it.
            ImageProcessor.getInstance().setBitmap(selectedBitmap);
            this.imageProcessor = ImageProcessor.getInstance();
            // Shows the processor's bitmap, or restores a preview when a retained state exists;
            // the next line sets the fresh decode either way.
            initializeValues();
            selectImage.setImageBitmap(bitmap);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // Closes the descriptor on success and on failure alike.
            if (assetFileDescriptor != null) {
                try {

                    assetFileDescriptor.close();

                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }

        }
    }


    /**
     * Copies the view's drawing cache and draws the view onto the copy; it relies on the cache
     * enabled and built for frm in onCreate.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The listener is set before the command runs so the result reaches onProcessEnd.
     */
    private void runImageProcessor(int pos) {

        ImageProcessingCommand command = this.getCommand(pos);
        ImageProcessor.getInstance().setProcessListener(this);
        ImageProcessor.getInstance().runCommand(command);
    }

    /**
     * The gallery position maps directly to the preset list index.
     */
    private ImageProcessingCommand getCommand(int pos) {
        return CommandsPreset.Preset.get(pos);
    }

    /**
     * With no retained object the processor's base bitmap is shown; otherwise the retained object
     * is treated as the saved filter state.
     */
    private void initializeValues() {
        Object data = getLastCustomNonConfigurationInstance();

        if (data == null) {
            this.selectImage.setImageBitmap(imageProcessor.getBitmap());

        } else {
            restoreSavedValues(data);
        }
    }

    /**
     * Expects a Bundle; missing keys read as 0 or false, which shows the base bitmap and selects
     * filter 0. Any other object type throws ClassCastException at the cast.
     */
    private void restoreSavedValues(Object data) {

        Bundle inState = (Bundle) data;
        int bitmapPosition = inState.getInt("BITMAP");
        boolean isRunning = inState.getBoolean("IS_RUNNING");
        int selectedResourcePosition = inState.getInt("SELECTED_FILTER_POSITION");

        if (bitmapPosition == RESTORE_PREVIEW_BITMAP)
            this.selectImage.setImageBitmap(imageProcessor.getLastResultBitmap());
        else
            this.selectImage.setImageBitmap(imageProcessor.getBitmap());

        this.gallery.setSelection(selectedResourcePosition);

        // If a filter was still running, this instance re-registers so the pending result reaches
        // it.
        if (isRunning) {
            onProcessStart();
            imageProcessor.setProcessListener(this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the photo URI written by onSaveInstanceState.
        if (savedInstanceState.containsKey("cameraImageUri")) {
            imgImageCaptureUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imgImageCaptureUri != null) {
            outState.putString("cameraImageUri", imgImageCaptureUri.toString());
        }
    }

    /**
     * Results other than RESULT_OK return at once, so the RESULT_OK checks inside the branches
     * always pass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Log.e("abc", "=========paramInt1==========" + requestCode);
        if (requestCode == LAUNCH_SECOND_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                progress_circular.setVisibility(View.GONE);
                // The chosen frame index defaults to 0; it is written to the shared static so a
                // reopened screen keeps the same frame.
                int position = data.getIntExtra("image", 0);
                SingleFrames.framePosition = position;
                ivFrame.setImageResource(iconImages[position]);
            }
        }else if (requestCode == CUSTOM_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                alImages.clear();
                Log.e("abc", "========requestCode == 1=========");

                // Each picked URI is resolved to a file path through the DATA column and rebuilt
                // as a file URI; with the picker's maximum of one the loop runs once, and with
                // more the last photo would win.
                ArrayList<Uri> selectedPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                alImages.addAll(selectedPhotos);
                if (alImages.size() != 0) {
                    for (int k = 0; k < alImages.size(); k++) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(alImages.get(k), filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String filePath = cursor.getString(columnIndex);
                        cursor.close();
                        File file = new File(filePath);
                        imgImageCaptureUri = Uri.fromFile(file);
                        selectedImageUri = imgImageCaptureUri;
                        // Hides the add-photo prompt once a photo is loaded.
                        llAdd.setVisibility(View.GONE);
                        readBitmapthis(imgImageCaptureUri);
                    }
                }
            }
        } else {
            // Camera results reuse the URI already stored in imgImageCaptureUri; gallery results
            // take the URI from the returned intent.
            switch (requestCode) {
                default:
                    break;
                case IMG_FROM_CAMERA:
                    // Clearing the image first makes the view drop the previous photo before the
                    // new decode is set.
                    selectImage.setImageURI(null);
                    readBitmapthis(imgImageCaptureUri);
                    break;

                case IMG_FROM_GALLERY:
                    Uri imageUri = data.getData();
                    imgImageCaptureUri = imageUri;
                    selectedImageUri = imageUri;
                    readBitmapthis(imgImageCaptureUri);

                    break;
            }
        }
    }

    /**
     * Back first closes an open filter or border strip and resets highlights; only when neither is
     * VISIBLE does it leave or ask.
     */
    @Override
    public void onBackPressed() {

        if (frameGallery.getVisibility() == View.VISIBLE || gallery.getVisibility() == View.VISIBLE) {
            gallery.setVisibility(View.GONE);
            frameGallery.setVisibility(View.GONE);
            iv_empty_border.setVisibility(View.GONE);
            llAddImage.setBackgroundColor(getResources().getColor(R.color.main_color));
            llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
            llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
            llText.setBackgroundColor(getResources().getColor(R.color.main_color));
            llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
            llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
            llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else {
            if (is_save) {
                whichActivitytoStart = 2;
                replaceScreen();
            } else {
                if (selectImage == null) {
                    Toast.makeText(SinglePortraitEditActivity.this, "Failed to load image!", Toast.LENGTH_LONG).show();
                } else {
                    showAlert();
                }
            }
        }
    }

    /**
     * The scale type switches to MATRIX on every touch; matrix starts as identity, so on the first
     * touch the image is drawn at its own size from the view's top-left corner.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // Gestures are applied relative to the transform saved here, not added event by event.
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;

            // A single finger lifting does not reset mode; the next ACTION_DOWN does.
            case MotionEvent.ACTION_UP:
                Log.e("abc", "==========ACTION_UP===========");

                break;
            // After any extra finger lifts, mode is NONE and moves are ignored until a new gesture
            // starts.
            case MotionEvent.ACTION_POINTER_UP:
                Log.e("abc", "==========ACTION_POINTER_UP===========");
                mode = NONE;
                break;

            // Records finger spacing, midpoint and angle so moves can scale and rotate relative to
            // this moment.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                savedMatrix.set(matrix);
                midPoint(mid, event);
                mode = ZOOM;

                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                lastRotation = rotation(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag offset is measured from the down point: down at (100,200) and moving to
                // (130,180) gives postTranslate(30,-20) on the saved transform.
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y);
                } else if (mode == ZOOM) {
                    // Pinch math needs exactly two fingers; with a third the move is skipped.
                    if (event.getPointerCount() == 2) {

                        float newDist = spacing(event);
                        matrix.set(savedMatrix);
                        // Scale is current spacing over starting spacing, around the pinch
                        // midpoint: 200 px apart at start and 300 px now gives 1.5. Spacings of 10
                        // px or less are skipped.
                        if (newDist > 10f) {
                            scale = newDist / oldDist;
                            matrix.postScale(scale, scale, mid.x, mid.y);
                        }
                        // Rotation is the angle change since the second finger went down, applied
                        // around the view center rather than the pinch midpoint; going from 0 to
                        // 30 degrees rotates 30 degrees.
                        if (lastEvent != null) {
                            newRot = rotation(event);
                            float r = newRot - lastRotation;
                            matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                        }
                    }
                }
                break;
        }

        // Returning true claims the gesture, so the view keeps receiving the moves and ups that
        // follow.
        view.setImageMatrix(matrix);
        return true;
    }

    /**
     * Distance between the first two fingers: (0,0) and (30,40) are 50 px apart.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two finger positions into point: (0,0) and (30,40) give
     * (15,20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees of the vector from the second finger to the first, from -180 to 180; finger
     * 0 at (100,100) and finger 1 at (0,0) give 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    protected void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    protected void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;

    }

    /**
     * When returning from the text screen, a raised flag on the application object is cleared and
     * nothing is added, with isText left set for the next resume; otherwise the stored text image
     * bytes are added as a sticker and isText is reset.
     */
    protected void onResume() {
        super.onResume();
        isActivityLeft = false;
        if (this.isText) {
            if (app.isText()) {
                app.setText(false);
            } else {
                this.mStickerView.setLooked(false);
                this.textId = this.app.getTextId();
                if (this.textId != null) {
                    showTextImage(this.textId);
                }
                this.isText = false;

            }
        }
    }

    /**
     * Finishes only when the caller has set whichActivitytoStart to 2.
     */
    private void replaceScreen() {
        if (whichActivitytoStart == 2) {
            finish();
        }
    }


    /**
     * Holds one int color value with a getter and setter.
     */
    public class color {
        int color;

        public color(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }


    /**
     * Refills the shared stickers list for category ids 0 to 4 (17, 22, 15, 12 and 25 items); any
     * other id keeps the previous list. A new three-column adapter is set on rvSticker each time.
     */
    private void loadSticker(int cat) {

        switch (cat) {
            case 0:
                stickers.clear();
                stickers.add(R.drawable.love);
                stickers.add(R.drawable.love1);
                stickers.add(R.drawable.love2);
                stickers.add(R.drawable.love3);
                stickers.add(R.drawable.love4);
                stickers.add(R.drawable.love5);
                stickers.add(R.drawable.love6);
                stickers.add(R.drawable.love7);
                stickers.add(R.drawable.love8);
                stickers.add(R.drawable.love9);
                stickers.add(R.drawable.love10);
                stickers.add(R.drawable.love11);
                stickers.add(R.drawable.love12);
                stickers.add(R.drawable.love13);
                stickers.add(R.drawable.love14);
                stickers.add(R.drawable.love15);
                stickers.add(R.drawable.love16);
                break;
            case 1:

                stickers.clear();
                stickers.add(R.drawable.valentines);
                stickers.add(R.drawable.valentines1);
                stickers.add(R.drawable.valentines2);
                stickers.add(R.drawable.valentines3);
                stickers.add(R.drawable.valentines4);
                stickers.add(R.drawable.valentines5);
                stickers.add(R.drawable.valentines6);
                stickers.add(R.drawable.valentines7);
                stickers.add(R.drawable.valentines8);
                stickers.add(R.drawable.valentines9);
                stickers.add(R.drawable.valentines10);
                stickers.add(R.drawable.valentines11);
                stickers.add(R.drawable.valentines12);
                stickers.add(R.drawable.valentines13);
                stickers.add(R.drawable.valentines14);
                stickers.add(R.drawable.valentines15);
                stickers.add(R.drawable.valentines16);
                stickers.add(R.drawable.valentines17);
                stickers.add(R.drawable.valentines18);
                stickers.add(R.drawable.valentines19);
                stickers.add(R.drawable.valentines20);
                stickers.add(R.drawable.valentines21);
                break;
            case 2:
                stickers.clear();
                stickers.add(R.drawable.birthday);
                stickers.add(R.drawable.birthday1);
                stickers.add(R.drawable.birthday2);
                stickers.add(R.drawable.birthday3);
                stickers.add(R.drawable.birthday4);
                stickers.add(R.drawable.birthday5);
                stickers.add(R.drawable.birthday6);
                stickers.add(R.drawable.birthday7);
                stickers.add(R.drawable.birthday8);
                stickers.add(R.drawable.birthday9);
                stickers.add(R.drawable.birthday10);
                stickers.add(R.drawable.birthday11);
                stickers.add(R.drawable.birthday12);
                stickers.add(R.drawable.birthday13);
                stickers.add(R.drawable.birthday14);
                break;
            case 3:

                stickers.clear();
                stickers.add(R.drawable.emoji);
                stickers.add(R.drawable.emoji1);
                stickers.add(R.drawable.emoji2);
                stickers.add(R.drawable.emoji3);
                stickers.add(R.drawable.emoji4);
                stickers.add(R.drawable.emoji5);
                stickers.add(R.drawable.emoji6);
                stickers.add(R.drawable.emoji7);
                stickers.add(R.drawable.emoji8);
                stickers.add(R.drawable.emoji9);
                stickers.add(R.drawable.emoji10);
                stickers.add(R.drawable.emoji11);
                break;
            case 4:
                stickers.clear();
                stickers.add(R.drawable.environment);
                stickers.add(R.drawable.environment1);
                stickers.add(R.drawable.environment2);
                stickers.add(R.drawable.environment3);
                stickers.add(R.drawable.environment4);
                stickers.add(R.drawable.environment5);
                stickers.add(R.drawable.environment6);
                stickers.add(R.drawable.environment7);
                stickers.add(R.drawable.environment8);
                stickers.add(R.drawable.environment9);
                stickers.add(R.drawable.environment10);
                stickers.add(R.drawable.environment11);
                stickers.add(R.drawable.environment12);
                stickers.add(R.drawable.environment13);
                stickers.add(R.drawable.environment14);
                stickers.add(R.drawable.environment15);
                stickers.add(R.drawable.environment16);
                stickers.add(R.drawable.environment17);
                stickers.add(R.drawable.environment18);
                stickers.add(R.drawable.environment19);
                stickers.add(R.drawable.environment20);
                stickers.add(R.drawable.environment21);
                stickers.add(R.drawable.environment22);
                stickers.add(R.drawable.environment23);
                stickers.add(R.drawable.environment24);
                break;
        }

        rvSticker.setHasFixedSize(true);
        rvSticker.setLayoutManager(new GridLayoutManager(this, 3));
        StickerAdapter stickerAdapter = new StickerAdapter(SinglePortraitEditActivity.this, stickers);
        rvSticker.setAdapter(stickerAdapter);
    }

    /**
     * Builds the five categories; their ids match loadSticker's cases, titles come from
     * LangHelper, and each icon is the category's first sticker.
     */
    private void loadStickerCat() {
        stickerCategoriesList.clear();

        StickerCategoriesModel stickerCategoriesModel = new StickerCategoriesModel();
        stickerCategoriesModel.id = 0;
        stickerCategoriesModel.title = langHelper.getLangText(R.string.love);
        stickerCategoriesModel.image = R.drawable.love;
        stickerCategoriesList.add(stickerCategoriesModel);

        StickerCategoriesModel stickerCategoriesModel1 = new StickerCategoriesModel();
        stickerCategoriesModel1.id = 1;
        stickerCategoriesModel1.title = langHelper.getLangText(R.string.valentine);
        stickerCategoriesModel1.image = R.drawable.valentines;
        stickerCategoriesList.add(stickerCategoriesModel1);


        StickerCategoriesModel stickerCategoriesModel2 = new StickerCategoriesModel();
        stickerCategoriesModel2.id = 2;
        stickerCategoriesModel2.title = langHelper.getLangText(R.string.birthday);
        stickerCategoriesModel2.image = R.drawable.birthday;
        stickerCategoriesList.add(stickerCategoriesModel2);


        StickerCategoriesModel stickerCategoriesModel3 = new StickerCategoriesModel();
        stickerCategoriesModel3.id = 3;
        stickerCategoriesModel3.title = langHelper.getLangText(R.string.emoji);
        stickerCategoriesModel3.image = R.drawable.emoji;
        stickerCategoriesList.add(stickerCategoriesModel3);

        StickerCategoriesModel stickerCategoriesModel4 = new StickerCategoriesModel();
        stickerCategoriesModel4.id = 4;
        stickerCategoriesModel4.title = langHelper.getLangText(R.string.environment);
        stickerCategoriesModel4.image = R.drawable.environment;
        stickerCategoriesList.add(stickerCategoriesModel4);
    }

    /**
     * Creates a new full-screen dialog on each open; rvSticker is pointed at this dialog's grid,
     * which loadSticker fills when the category list binds its selected row.
     */
    private void showSticker() {
        stickerDialog = new Dialog(SinglePortraitEditActivity.this, R.style.FullScreenDialog);
        stickerDialog.setContentView(R.layout.activity_stickers);
        // Layout is set to fill the screen in both directions.
        WindowManager.LayoutParams layoutParams = stickerDialog.getWindow().getAttributes();
        stickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerDialog.getWindow().setAttributes(layoutParams);

        ImageView ivBack = stickerDialog.findViewById(R.id.ivBack);
        rvStickerCategories = stickerDialog.findViewById(R.id.rvStickerCategories);
        rvSticker = stickerDialog.findViewById(R.id.rvSticker);

        loadStickerCat();
        rvStickerCategories.setHasFixedSize(true);
        rvStickerCategories.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        StickerCategoryAdapter stickerAdapter = new StickerCategoryAdapter(SinglePortraitEditActivity.this, stickerCategoriesList);
        rvStickerCategories.setAdapter(stickerAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });

        stickerDialog.show();
    }

    /**
     * Glide loads the drawable asynchronously; the sticker is added and the view unlocked only
     * when the bitmap is ready, after the dialog has already closed.
     */
    private void addStickerItem(int sticker) {
        Glide.with(this).asBitmap().load(sticker).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Log.e("abc", "===========onResourceReady============" + resource);
                bitmap2 = resource;
                mStickerView.addSticker(bitmap2);
                mStickerView.setLooked(false);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Seven border drawables fill a horizontal strip; tapping one loads it into frameImage.
     */
    private void getBorder() {
        ArrayList<Integer> alBorders = new ArrayList<>();
        alBorders.add(R.drawable.b1);
        alBorders.add(R.drawable.b2);
        alBorders.add(R.drawable.b3);
        alBorders.add(R.drawable.b4);
        alBorders.add(R.drawable.b6);
        alBorders.add(R.drawable.b7);
        alBorders.add(R.drawable.b8);

        BorderAdapter borderAdapter = new BorderAdapter(this, alBorders);
        frameGallery.setHasFixedSize(true);
        frameGallery.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        frameGallery.setAdapter(borderAdapter);
    }

    /**
     * Confirmation shown when leaving without saving; it cannot be dismissed by back or an outside
     * touch, Yes finishes the screen and No only closes the dialog. A native ad is loaded into the
     * dialog's container through the application object.
     */
    private void showAlert() {
        View deleteView = LayoutInflater.from(this).inflate(R.layout.dialog_save, null);
        AlertDialog deleteDialog = new AlertDialog.Builder(this).create();
        deleteDialog.setView(deleteView);
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout frameAdContainer = deleteView.findViewById(R.id.native_ad_view);

        Global application = (Global) getApplication();
        application.refreshAd(this, frameAdContainer);

        final TextView tvTitle = deleteView.findViewById(R.id.tvTitle);
        final TextView tvDesc = deleteView.findViewById(R.id.tvDesc);
        final TextView tvNo = deleteView.findViewById(R.id.tvNo);
        final TextView tvYes = deleteView.findViewById(R.id.tvYes);

        tvTitle.setText(new LangHelper(getApplicationContext()).getLangText(R.string.message));
        tvDesc.setText(new LangHelper(getApplicationContext()).getLangText(R.string.cancel_message));
        tvNo.setText(new LangHelper(getApplicationContext()).getLangText(R.string.no));
        tvYes.setText(new LangHelper(getApplicationContext()).getLangText(R.string.yes));

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                finish();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    /**
     * Grid of stickers for the current category; it holds the activity's stickers list itself, so
     * loadSticker's refill changes its contents.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

        private ArrayList<Integer> stickerlist;
        Context context;

        public StickerAdapter(Context context, ArrayList<Integer> stickerlist) {
            this.stickerlist = stickerlist;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerAdapter.ViewHolder holder, int position) {
            Glide.with(context).load(stickerlist.get(position)).into(holder.ivIcon);

            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds the tapped sticker and closes the dialog right away; the sticker
                    // appears once Glide finishes loading.
                    addStickerItem(stickerlist.get(position));
                    stickerDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivIcon;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                ivIcon = itemView.findViewById(R.id.ivIcon);
            }
        }
    }

    /**
     * Horizontal category strip; select is the highlighted row, starting at 0, so the first
     * category's stickers load on the first bind.
     */
    public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder> {

        private ArrayList<StickerCategoriesModel> stickerCategorieslist;
        Context context;
        int select = 0;

        public StickerCategoryAdapter(Context context, ArrayList<StickerCategoriesModel> stickerCategorieslist) {
            this.stickerCategorieslist = stickerCategorieslist;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_cat, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerCategoryAdapter.ViewHolder holder, int position) {
            StickerCategoriesModel stickerCategoriesModel = stickerCategorieslist.get(position);
            Glide.with(context).load(stickerCategoriesModel.image).into(holder.ivIcon);
            holder.tvTitle.setText(stickerCategoriesModel.title);

            // Binding the selected row also reloads its stickers, so every rebind of that row
            // rebuilds the grid.
            if (select == position) {
                loadSticker(stickerCategoriesModel.id);
                holder.view.setVisibility(View.VISIBLE);
            } else {
                holder.view.setVisibility(View.GONE);
            }

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a tap the whole list rebinds, so only the new selection shows its
                    // indicator view.
                    select = position;
                    loadSticker(stickerCategoriesModel.id);
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerCategorieslist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivIcon;
            private TextView tvTitle;
            private LinearLayout llMain;
            private View view;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                ivIcon = itemView.findViewById(R.id.ivIcon);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                llMain = itemView.findViewById(R.id.llMain);
                view = itemView.findViewById(R.id.view);
            }
        }
    }

    /**
     * Horizontal strip of border thumbnails; each bind loads the drawable as a bitmap into its
     * thumbnail.
     */
    public class BorderAdapter extends RecyclerView.Adapter<BorderAdapter.ViewHolder> {
        ArrayList<Integer> borderList;
        Context context;

        public BorderAdapter(Context context, ArrayList<Integer> borderList) {
            this.borderList = borderList;
            this.context = context;
        }

        @NonNull
        @Override
        public BorderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_border_frame, parent, false);
            return new BorderAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BorderAdapter.ViewHolder holder, int position) {
            Glide.with(SinglePortraitEditActivity.this).asBitmap().load(borderList.get(position)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    holder.iv_border.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            holder.iv_border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap loads the same drawable again and sets it on frameImage; the
                    // clear-border button removes it.
                    Glide.with(SinglePortraitEditActivity.this).asBitmap().load(borderList.get(position)).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            frameImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return borderList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_border;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                iv_border = itemView.findViewById(R.id.iv_border);

            }
        }
    }
}
