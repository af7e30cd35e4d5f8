/*
 * Lets the user decorate one of ten bundled wallpaper drawables and save the result. onCreate
 * wires a row of option buttons to panels, and loadImage fetches the wallpaper picked by
 * Wallpaper.wallpaperPosition through Glide. readBitmapthis makes that bitmap the source of the
 * shared ImageProcessor singleton, so taps in the filter Gallery run preset commands whose result
 * comes back in onProcessEnd. Touches move, zoom and rotate the image through a Matrix kept in
 * fields, while stickers and text bitmaps are layered on a StickerView. Saving draws the
 * framePhotoGallery layout into a bitmap, writes it off the main thread and opens a full-screen
 * preview; flags such as isText and is_save carry state between click handlers and later lifecycle
 * callbacks.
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
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the ImageProcessorListener for filter results and as the touch listener that onCreate
 * registers on selectImage.
 */
public class WallpaperEdit extends AppCompatActivity implements ImageProcessorListener, View.OnTouchListener {
    /**
     * The effect codes reuse the numbers of the touch modes: BLACK_WHITE and DRAG are both 1, and
     * SEPIA and ZOOM are both 2. Each field must therefore be compared only with constants of its
     * own group. mode holds only NONE, DRAG or ZOOM, and color_2 holds effect codes.
     */
    static final int BLACK_WHITE = 1;
    /**
     * DRAG, ZOOM and NONE are the values onTouch stores in mode.
     */
    static final int DRAG = 1;
    static final int HUE = 3;
    static final int MAX_FILE_SIZE = 512;
    static final int NONE = 0;
    static final int NO_EFFECT = 0;
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Value of the "BITMAP" bundle entry that makes restoreSavedValues show the processor's last
     * result instead of its source bitmap.
     */
    public static final int RESTORE_PREVIEW_BITMAP = 1;
    static final int SEPIA = 2;
    private static final String TAG = "FBDEMO";
    static final int ZOOM = 2;
    public static final String mypreference = "myprefadmob";
    public static Bitmap selectedBitmap;
    /**
     * Requested before TIRAMISU. From TIRAMISU on, onCreate requests PERMISSIONS_33 instead, where
     * READ_MEDIA_IMAGES takes the place of the two storage permissions.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    String[] PERMISSIONS_33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
    ImageView button_mirror_sticker;
    ImageView button_square_effect;
    ImageView button_square_frame;
    ImageView button_square_picture;
    ImageView button_square_save;
    ImageView button_square_text;
    Context _context;

    AppCompatActivity activity;
    String albam;
    /**
     * Application object, cast in onCreate. onResume reads and clears its isText flag and takes
     * the text sticker bytes from getTextId.
     */
    Global app;
    Bitmap bitmap2;
    private int color_2;
    private ProgressBar dialog_progress_circular;
    RecyclerView frameGallery;
    /**
     * Border overlay drawn above the wallpaper; the empty-border button clears its image.
     */
    ImageView frameImage;
    /**
     * Container whose drawn content becomes the saved picture. onCreate builds its drawing cache
     * so loadBitmapFromView can copy it.
     */
    FrameLayout frm;
    boolean fromCamera;
    Gallery gallery;
    private int heightScreen;
    private String image;
    private ImageProcessor imageProcessor;
    Uri imgImageCaptureUri;
    private AdView adaptiveAdView;
    /**
     * Set in onPause, onStop and onDestroy, and cleared again in onResume.
     */
    boolean isActivityLeft;
    private ImageView iv_empty_border;
    private LangHelper langHelper;
    private LinearLayout llBorder;
    private LinearLayout llEffect;
    private LinearLayout llFrame;
    private LinearLayout llSave;
    private LinearLayout llSticker;
    private LinearLayout llText;
    Bitmap localBitmap;
    ImageView mImageView;
    private StickerView mStickerView;

    File myFolderPath;
    private RelativeLayout options_frame;
    int position;
    private ProgressBar progress_circular;
    private RecyclerView rvSticker;
    private RecyclerView rvStickerCategories;
    private SaveData saveData;
    ImageView selectImage;
    TextView select_wallppaper;
    private Uri selectedImageUri;
    SharedPreferences sharedpreferences;
    private Dialog stickerDialog;
    String savedImagePath;
    Uri str1;
    /**
     * Encoded image bytes of the text sticker taken from Global in onResume; showTextImage decodes
     * them into localBitmap.
     */
    byte[] textId;
    private int widthScreen;
    /**
     * Rotation state for the two-finger gesture in onTouch: lastRotation is the start angle and
     * newRot the current one.
     */
    float[] lastEvent = null;
    float lastRotation = 0.0f;
    float newRot = 0.0f;
    /**
     * Request code for both permission requests in onCreate, whichever list is used, and the only
     * code onRequestPermissionsResult reacts to.
     */
    int PERMISSION_ALL = 1;
    /**
     * Indexed by Wallpaper.wallpaperPosition in loadImage and by the picker's "image" extra in
     * loadImage1. Those values must stay in 0..9, or the array access throws
     * ArrayIndexOutOfBoundsException before Glide is reached.
     */
    Integer[] iconImages = {
            R.drawable.wallpaper1,
            R.drawable.wallpaper2,
            R.drawable.wallpaper3,
            R.drawable.wallpaper4,
            R.drawable.wallpaper5,
            R.drawable.wallpaper6,
            R.drawable.wallpaper7,
            R.drawable.wallpaper8,
            R.drawable.wallpaper9,
            R.drawable.wallpaper10};

    /**
     * Mutable holder for one int color; getColor returns whatever the constructor or setColor last
     * stored.
     */
    public class color {
        int color;

        public color(int setColor) {
            this.color = setColor;
        }

        public int getColor() {
            return this.color;
        }

        public void setColor(int setColor) {
            this.color = setColor;
        }
    }

    /**
     * Set to true by the effect button on every click, whether the gallery opens or closes.
     */
    Boolean isGallaryopen = false;
    private ArrayList<Integer> stickers = new ArrayList<>();
    /**
     * Gesture state for onTouch. matrix is what the image view shows and savedMatrix is its value
     * when the current gesture began. start is the first finger's down point and mid is the pinch
     * centre. Every move rebuilds matrix from savedMatrix, so deltas are measured from the gesture
     * start and do not pile up.
     */
    PointF mid = new PointF();
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    /**
     * Set by the text button just before TextActivtiy starts, so that onResume knows to look for a
     * text sticker. It is cleared once that sticker is handled or when the frame or border buttons
     * are used.
     */
    boolean isText = false;
    int hue = 255;
    int mode = NONE;
    /**
     * Finger spacing at the last pointer down; a pinch scales by current spacing divided by this
     * value. It starts at 1 rather than 0.
     */
    float oldDist = 1.0f;
    /**
     * Latest wallpaper bitmap delivered by Glide, null until the first load finishes. The effect
     * button passes it to readBitmapthis to reset the processor's source.
     */
    private Bitmap selectBitmap = null;
    final int IMG_FROM_CAMERA = 1;
    final int IMG_FROM_GALLERY = 2;
    final int FILE_REQUEST_CODE = 3;
    /**
     * Becomes true after a successful save. From then on, back and the toolbar arrow close the
     * screen without the discard prompt.
     */
    Boolean is_save = false;
    /**
     * replaceScreen finishes the activity only when this is 2; each caller sets it just before the
     * call.
     */
    int whichActivitytoStart = 0;
    private ArrayList<StickerCategoriesModel> stickerCategoriesList = new ArrayList<>();
    /**
     * Request code for the Wallpaper picker; onActivityResult reloads the image only for this
     * code.
     */
    private int LAUNCH_SECOND_ACTIVITY = 111;
    /**
     * Gallery taps pass the tapped position straight to runImageProcessor, so item n of the filter
     * gallery applies CommandsPreset.Preset entry n.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long itemId) {
            WallpaperEdit.this.runImageProcessor(itemPosition);
        }
    };

    /**
     * Returns true when either argument is null. Otherwise returns false at the first permission
     * not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (!(context == null || permissions == null)) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets the adaptive size on the banner before loadAd, because the AdView needs a size to
     * request an ad.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        this.adaptiveAdView.setAdSize(adSize);
        this.adaptiveAdView.setAdListener(new AdListener() {
            // A failed load only reaches the base handler; nothing else on this screen reacts to
            // it.
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });
        this.adaptiveAdView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to density-independent units for the anchored
     * adaptive size. For example, 1080 px at density 2.75 gives 392.7, which the int cast
     * truncates to 392.
     */
    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * Builds the screen in order: window format, layout and insets, helpers and the output folder,
     * then the toolbar, the banner and the intent extras. View lookups come next, then click
     * handlers and permissions, and last the gallery and drawing-cache setup. The handlers refer
     * to gallery, which is only assigned near the end. That works because clicks are delivered on
     * the main thread after onCreate returns.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Asks for a 32-bit window surface and dithering, which reduces visible banding in smooth
        // colour gradients.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.activity_wallpaper_edit);
        // Pads the root layout by the system bar insets so content does not sit under the status
        // or navigation bars. Returning the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
        });
        this.saveData = new SaveData(this);
        this.langHelper = new LangHelper(this);
        this.sharedpreferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        this.isActivityLeft = false;
        this.activity = this;
        makeFolder();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Handles the same cases as the last branches of onBackPressed. After a save it just
        // closes, and otherwise it asks before discarding the edit. selectImage is assigned
        // further down in onCreate, before any click can arrive.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (WallpaperEdit.this.is_save) {
                    WallpaperEdit.this.whichActivitytoStart = 2;
                    WallpaperEdit.this.replaceScreen();
                } else if (WallpaperEdit.this.selectImage == null) {
                    Toast.makeText(WallpaperEdit.this, "Failed to load image!", Toast.LENGTH_LONG).show();
                } else {
                    WallpaperEdit.this.showAlert();
                }
            }
        });
        // Closes the screen at once, without the discard prompt, even when the edit was not saved.
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallpaperEdit.this.whichActivitytoStart = 2;
                WallpaperEdit.this.replaceScreen();
            }
        });
        this.select_wallppaper = findViewById(R.id.select_wallpaper);
        progress_circular = findViewById(R.id.progress_circular);
        LinearLayout adContainerView = findViewById(R.id.adView);
        this.adaptiveAdView = new AdView(this);
        this.adaptiveAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainerView.addView(this.adaptiveAdView);
        loadBanner();
        this.position = getIntent().getIntExtra("position", 0);
        this.image = getIntent().getStringExtra("image");
        Log.e("abc", "========GreetingEditActivity====image===========" + this.image);
        this._context = getApplicationContext();
        // The cast assumes the manifest names Global as the application class; any other class
        // makes it throw ClassCastException.
        this.app = (Global) getApplication();
        this.fromCamera = this.app.isFromCamera();
        // initView looks up the same R.id.image view that selectImage gets just below, so
        // mImageView and selectImage refer to one view.
        initView();
        this.frm = findViewById(R.id.framePhotoGallery);
        this.selectImage = findViewById(R.id.image);
        this.frameImage = findViewById(R.id.frameImage);
        this.mStickerView = findViewById(R.id.sticker_view);
        this.button_square_picture = findViewById(R.id.button_square_picture);
        this.button_square_frame = findViewById(R.id.button_square_frame);
        this.button_square_effect = findViewById(R.id.button_square_effect);
        this.button_mirror_sticker = findViewById(R.id.button_mirror_sticker);
        this.button_square_text = findViewById(R.id.button_square_text);
        this.button_square_save = findViewById(R.id.button_square_save);
        this.llEffect = findViewById(R.id.llEffect);
        this.llText = findViewById(R.id.llText);
        this.llBorder = findViewById(R.id.llBorder);
        this.llSticker = findViewById(R.id.llSticker);
        this.llFrame = findViewById(R.id.llFrame);
        this.llSave = findViewById(R.id.llSave);
        this.iv_empty_border = findViewById(R.id.iv_empty_border);
        this.frameGallery = findViewById(R.id.frameGallery);
        this.options_frame = findViewById(R.id.options_frame);
        // Hides the spinner before the load starts; loadImage's callback hides it again when the
        // bitmap arrives.
        progress_circular.setVisibility(View.GONE);
        // Starts the Glide load. The bitmap may arrive after onCreate returns, so nothing later in
        // this method can count on selectBitmap being set.
        loadImage();
        // Resets every button background and hides any open filter or border panel, then saves.
        // Both branches end in saveimage; the first one returns early only to skip the second log
        // line.
        this.llSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallpaperEdit.this.llFrame.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llBorder.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llEffect.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llSticker.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llText.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llSave.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                if (WallpaperEdit.this.frameGallery.getVisibility() == View.VISIBLE || WallpaperEdit.this.gallery.getVisibility() == View.VISIBLE) {
                    WallpaperEdit.this.gallery.setVisibility(View.GONE);
                    WallpaperEdit.this.frameGallery.setVisibility(View.GONE);
                    WallpaperEdit.this.iv_empty_border.setVisibility(View.GONE);
                    WallpaperEdit.this.saveimage();
                    Log.e("abc", "===========frameGallery.getVisibility()==View.VISIBLE==============");
                    return;
                }
                Log.e("abc", "============saveimage=============");
                WallpaperEdit.this.saveimage();
            }
        });
        // Passing resource id 0 leaves frameImage with no drawable, which removes the border
        // overlay.
        this.iv_empty_border.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallpaperEdit.this.frameImage.setImageResource(0);
            }
        });
        // Closes all panels, clears isText and calls setLooked(true) on the sticker view. It then
        // opens the Wallpaper picker with key "1", and the chosen index comes back in
        // onActivityResult.
        this.llFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("abc", "========================");
                WallpaperEdit.this.llFrame.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llBorder.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llEffect.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llSticker.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llText.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llSave.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.gallery.setVisibility(View.GONE);
                WallpaperEdit.this.frameGallery.setVisibility(View.GONE);
                WallpaperEdit.this.iv_empty_border.setVisibility(View.GONE);
                WallpaperEdit.this.isText = false;
                WallpaperEdit.this.mStickerView.setLooked(true);
                Intent intent = new Intent(WallpaperEdit.this, Wallpaper.class);
                intent.putExtra("key", "1");
                WallpaperEdit.this.startActivityForResult(intent, WallpaperEdit.this.LAUNCH_SECOND_ACTIVITY);
            }
        });
        // Picks the permission list by platform version: PERMISSIONS_33 from TIRAMISU on,
        // PERMISSIONS before it. Both requests use PERMISSION_ALL, so one result handler covers
        // them. Nothing is requested when every entry is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(this, this.PERMISSIONS_33)) {
                Log.e("abc", "=======hasPermissions====================");
                ActivityCompat.requestPermissions(this, this.PERMISSIONS_33, this.PERMISSION_ALL);
            }
        } else if (!hasPermissions(this, this.PERMISSIONS)) {
            Log.e("abc", "=======hasPermissions====================");
            ActivityCompat.requestPermissions(this, this.PERMISSIONS, this.PERMISSION_ALL);
        }
        // Toggles the border strip. If it is visible, it becomes INVISIBLE and the empty-border
        // button is hidden; otherwise both are shown. The filter gallery closes either way, and
        // saveclickdone is called on the sticker view. Other handlers test only for VISIBLE, so
        // INVISIBLE counts as closed.
        this.llBorder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallpaperEdit.this.gallery.setVisibility(View.GONE);
                WallpaperEdit.this.isText = false;
                if (WallpaperEdit.this.frameGallery.getVisibility() == View.VISIBLE) {
                    WallpaperEdit.this.iv_empty_border.setVisibility(View.GONE);
                    WallpaperEdit.this.frameGallery.setVisibility(View.INVISIBLE);
                    WallpaperEdit.this.llBorder.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llSave.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llText.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llEffect.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llSticker.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                } else {
                    WallpaperEdit.this.frameGallery.setVisibility(View.VISIBLE);
                    WallpaperEdit.this.iv_empty_border.setVisibility(View.VISIBLE);
                    WallpaperEdit.this.llBorder.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llEffect.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llSticker.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llText.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llSave.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                }
                WallpaperEdit.this.mStickerView.saveclickdone();
            }
        });
        // Toggles the filter gallery. Opening it calls readBitmapthis with selectBitmap, which
        // resets ImageProcessor's source to the unfiltered wallpaper and shows it. Each open
        // therefore starts from the original rather than from the last filter result.
        this.llEffect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallpaperEdit.this.frameGallery.setVisibility(View.GONE);
                WallpaperEdit.this.iv_empty_border.setVisibility(View.GONE);
                WallpaperEdit.this.mStickerView.setLooked(true);
                WallpaperEdit.this.isGallaryopen = true;
                if (WallpaperEdit.this.gallery.getVisibility() == View.VISIBLE) {
                    WallpaperEdit.this.gallery.setVisibility(View.INVISIBLE);
                    WallpaperEdit.this.llFrame.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llBorder.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llSave.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llText.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llEffect.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llSticker.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                } else {
                    WallpaperEdit.this.llBorder.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llEffect.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llSticker.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llText.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llFrame.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.llSave.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                    WallpaperEdit.this.gallery.setVisibility(View.VISIBLE);
                    WallpaperEdit.this.readBitmapthis(WallpaperEdit.this.selectBitmap);
                }
                WallpaperEdit.this.mStickerView.saveclickdone();
            }
        });
        // Closes the filter and border panels, calls setLooked(false) on the sticker view and
        // opens the full-screen sticker dialog.
        this.llSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallpaperEdit.this.mStickerView.setLooked(false);
                WallpaperEdit.this.gallery.setVisibility(View.GONE);
                WallpaperEdit.this.frameGallery.setVisibility(View.GONE);
                WallpaperEdit.this.iv_empty_border.setVisibility(View.GONE);
                WallpaperEdit.this.llBorder.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llEffect.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llSticker.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llText.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llSave.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llFrame.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.showSticker();
            }
        });
        // Sets isText before starting TextActivtiy. When the user returns, onResume uses that flag
        // to fetch the text image from Global and add it as a sticker.
        this.llText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallpaperEdit.this.isText = true;
                WallpaperEdit.this.gallery.setVisibility(View.GONE);
                WallpaperEdit.this.frameGallery.setVisibility(View.GONE);
                WallpaperEdit.this.iv_empty_border.setVisibility(View.GONE);
                WallpaperEdit.this.mStickerView.setLooked(false);
                WallpaperEdit.this.startActivity(new Intent(WallpaperEdit.this, TextActivtiy.class));
                WallpaperEdit.this.llBorder.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llEffect.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llSticker.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llText.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llFrame.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
                WallpaperEdit.this.llSave.setBackgroundColor(WallpaperEdit.this.getResources().getColor(R.color.main_color));
            }
        });
        // Initial state for the sticker view; the sticker and text buttons later switch it with
        // setLooked(false).
        this.mStickerView.setLooked(true);
        // Stores the full display size in pixels in heightScreen and widthScreen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.heightScreen = displayMetrics.heightPixels;
        this.widthScreen = displayMetrics.widthPixels;
        // The filter gallery starts hidden, and its item taps go to listener.
        this.gallery = findViewById(R.id.filterGallery);
        this.gallery.setAdapter(new ImageAdapterFilter(this));
        this.gallery.setOnItemClickListener(this.listener);
        this.gallery.setVisibility(View.GONE);
        // The effect state starts at NO_EFFECT.
        this.color_2 = NO_EFFECT;
        // Enables the drawing cache and forces a measure and layout at natural size, so frm has a
        // cache bitmap straight away. loadBitmapFromView copies that cache. The next normal layout
        // pass replaces this manual layout.
        this.frm.setDrawingCacheEnabled(true);
        this.frm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.frm.layout(0, 0, this.frm.getMeasuredWidth(), this.frm.getMeasuredHeight());
        this.frm.buildDrawingCache(true);
        // Touch gestures go to onTouch, which switches selectImage to MATRIX scaling on its first
        // event.
        this.selectImage.setOnTouchListener(this);
    }

    /**
     * Creates Pictures/Happy Birthday Cake Frames/Happy Birthday Cake Wallpapers in public
     * external storage. mkdirs also creates missing parent folders, and its boolean result is not
     * checked.
     */
    public void makeFolder() {
        this.myFolderPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Happy Birthday Cake Frames" + File.separator + "Happy Birthday Cake Wallpapers");
        this.myFolderPath.mkdirs();
    }

    /**
     * Reacts only to PERMISSION_ALL; results for any other request code are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, or a denied first entry shows the
        // settings prompt; later entries are not examined.
        if (requestCode == this.PERMISSION_ALL) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Each text comes from a fresh LangHelper. Because the dialog cannot be cancelled,
                // the user must press Settings or Cancel to close it.
                new AlertDialog.Builder(this).setTitle(new LangHelper(getApplicationContext()).getLangText(R.string.permissions_required)).setMessage(new LangHelper(getApplicationContext()).getLangText(R.string.denied_permission)).setPositiveButton(new LangHelper(getApplicationContext()).getLangText(R.string.settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", WallpaperEdit.this.getPackageName(), null));
                        // The intent opens this app's page in the system settings.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WallpaperEdit.this.startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; the screen stays open without the permission.
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).setCancelable(false).create().show();
            }
        }
    }

    /**
     * Renders frm to a bitmap on the main thread and saves it in the background through
     * CommonUtils under the "Happy Birthday Cake Wallpapers" folder name. It then opens
     * FullScreenActivity with the returned path in "image" and key "2"; a failed save closes the
     * screen instead.
     */
    private void saveimage() {
        // saveclickdone runs before onPreExecute draws frm, so whatever it changes on the sticker
        // view is part of the captured picture.
        this.mStickerView.saveclickdone();
        // The capture happens in onPreExecute on the main thread and the file write in
        // doInBackground. The result is handled in onPostExecute, again on the main thread, with
        // savedImagePath passing the result between the last two.
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog = null;
            Bitmap picture = null;

            protected void onPreExecute() {
                this.progressDialog = ProgressDialog.show(WallpaperEdit.this, new LangHelper(WallpaperEdit.this).getLangText(R.string.loading), new LangHelper(WallpaperEdit.this).getLangText(R.string.saving_image));
                // Views are drawn on the main thread only.
                this.picture = WallpaperEdit.loadBitmapFromView(WallpaperEdit.this.frm);
            }

            protected Void doInBackground(Void... params) {
                try {
                    WallpaperEdit.this.albam = WallpaperEdit.this.getString(R.string.app_name);
                    // The name is "camerafile" plus the local time in yyyyMMdd_HHmmss form. It has
                    // one-second resolution, so two saves in the same second get the same name.
                    String fileName = "camerafile" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    // Both branches make the same saveImage call with the same folder name, so
                    // albam's value does not change where the file goes.
                    if (WallpaperEdit.this.albam == null || !WallpaperEdit.this.albam.isEmpty()) {
                        Log.e("abc", "============albam == null && albam.isNotEmpty()=============");
                        WallpaperEdit.this.savedImagePath = CommonUtils.saveImage(WallpaperEdit.this, this.picture, fileName, "Happy Birthday Cake Wallpapers");
                    } else {
                        Log.e("abc", "============albam != null && albam.isEmpty()=============");
                        WallpaperEdit.this.savedImagePath = CommonUtils.saveImage(WallpaperEdit.this, this.picture, fileName, "Happy Birthday Cake Wallpapers");
                    }
                } catch (Exception e) {
                    Log.e("abc", "==============localException==========" + e);
                    e.printStackTrace();
                    WallpaperEdit.this.savedImagePath = null;
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                Log.e("abc", "========onPostExecute===================" + result);
                // A null path dismisses the dialog and finishes the activity, so the edit is
                // dropped.
                if (WallpaperEdit.this.savedImagePath == null) {
                    this.progressDialog.dismiss();
                    WallpaperEdit.this.finish();
                    return;
                }
                // Marking the save before starting FullScreenActivity means that on return, back
                // closes this screen without the discard prompt.
                WallpaperEdit.this.is_save = true;
                this.progressDialog.dismiss();
                Toast.makeText(WallpaperEdit.this, new LangHelper(WallpaperEdit.this).getLangText(R.string.image_saved), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(WallpaperEdit.this, FullScreenActivity.class);
                intent.putExtra("image", WallpaperEdit.this.savedImagePath);
                intent.putExtra("key", "2");
                WallpaperEdit.this.startActivity(intent);
            }
        }.execute();
    }

    private void initView() {
        this.mImageView = findViewById(R.id.image);
    }

    /**
     * Called by ImageProcessor when a filter command finishes; the filtered bitmap replaces what
     * selectImage shows.
     */
    public void onProcessEnd(Bitmap bitmap) {
        Log.e("abc", "=========onProcessEnd==============");
        this.selectImage.setImageBitmap(bitmap);
        this.selectImage.invalidate();
    }

    /**
     * System.gc only asks the runtime to collect before the decode. decodeByteArray returns null
     * for bytes that are not a decodable image, and that result is passed to addSticker as it is.
     */
    private void showTextImage(byte[] bytes) {
        System.gc();
        this.localBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        this.mStickerView.addSticker(this.localBitmap);
    }

    /**
     * Queries the MediaStore DATA column for the given URI through the activity-managed cursor and
     * returns the first row's file path.
     */
    public String getPath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    /**
     * Same load as loadImage but for the index returned by the Wallpaper picker. The new bitmap
     * replaces selectBitmap and resets ImageProcessor's source, so any filter applied earlier is
     * gone from the view.
     */
    private void loadImage1(final int index) {
        Glide.with(this).asBitmap().load(this.iconImages[index]).into(new CustomTarget<Bitmap>() {
            public void onLoadCleared(Drawable drawable) {
                Log.e("abc", "===========onLoadCleared============");
            }

            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Log.e("abc", "===========onResourceReady============" + bitmap);
                WallpaperEdit.this.selectBitmap = bitmap;
                WallpaperEdit.this.selectImage.setImageBitmap(WallpaperEdit.this.selectBitmap);
                WallpaperEdit.this.progress_circular.setVisibility(View.GONE);
                WallpaperEdit.this.readBitmapthis(WallpaperEdit.this.selectBitmap);
            }
        });
    }

    /**
     * Reads the static Wallpaper.wallpaperPosition rather than an intent extra, so Wallpaper must
     * set it before this screen starts.
     */
    private void loadImage() {
        Glide.with(this).asBitmap().load(this.iconImages[Wallpaper.wallpaperPosition]).into(new CustomTarget<Bitmap>() {
            // Only logs; the image view is not changed here.
            public void onLoadCleared(Drawable drawable) {
                Log.e("abc", "===========onLoadCleared============");
            }

            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Log.e("abc", "===========onResourceReady============" + bitmap);
                WallpaperEdit.this.selectBitmap = bitmap;
                WallpaperEdit.this.selectImage.setImageBitmap(WallpaperEdit.this.selectBitmap);
                WallpaperEdit.this.progress_circular.setVisibility(View.GONE);
                WallpaperEdit.this.readBitmapthis(WallpaperEdit.this.selectBitmap);
            }
        });
    }

    /**
     * Makes bitmap the source of the ImageProcessor singleton, keeps a reference to the singleton
     * and runs initializeValues. The final setImageBitmap shows bitmap whichever branch
     * initializeValues took, so a restored preview is replaced by the source image.
     */
    public void readBitmapthis(Bitmap bitmap) {
        ImageProcessor.getInstance().setBitmap(bitmap);
        this.imageProcessor = ImageProcessor.getInstance();
        initializeValues();
        Log.e("abc", "===========selectImage=============" + bitmap);
        this.selectImage.setImageBitmap(bitmap);
        this.selectImage.invalidate();
    }

    /**
     * Copies the view's drawing cache to get a bitmap of the right size and config, then draws the
     * view onto it so the copy holds the current content. The drawing cache must already exist, as
     * onCreate ensures for frm.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Registers this activity as the processor's listener on every run, so onProcessEnd receives
     * this command's result.
     */
    private void runImageProcessor(int filterPosition) {
        ImageProcessingCommand command = getCommand(filterPosition);
        ImageProcessor.getInstance().setProcessListener(this);
        ImageProcessor.getInstance().runCommand(command);
    }

    /**
     * Maps a gallery position directly to the preset entry with the same index.
     */
    private ImageProcessingCommand getCommand(int filterPosition) {
        return CommandsPreset.Preset.get(filterPosition);
    }

    /**
     * getLastCustomNonConfigurationInstance returns an object only when an earlier instance of
     * this activity passed one across a configuration change. Null means a fresh start, so the
     * processor's current bitmap is shown.
     */
    private void initializeValues() {
        Object lastNonConfigurationInstance = getLastCustomNonConfigurationInstance();
        if (lastNonConfigurationInstance == null) {
            this.selectImage.setImageBitmap(this.imageProcessor.getBitmap());
        } else {
            restoreSavedValues(lastNonConfigurationInstance);
        }
    }

    /**
     * Expects a Bundle with the keys BITMAP, IS_RUNNING and SELECTED_FILTER_POSITION; any other
     * object makes the cast throw ClassCastException. Missing int keys read as 0 and the boolean
     * as false. For example, an empty bundle shows the source bitmap, selects filter 0 and does
     * not re-register.
     */
    private void restoreSavedValues(Object savedState) {
        Bundle bundle = (Bundle) savedState;
        int bitmapType = bundle.getInt("BITMAP");
        boolean isRunning = bundle.getBoolean("IS_RUNNING");
        int selectedFilterPosition = bundle.getInt("SELECTED_FILTER_POSITION");
        if (bitmapType == RESTORE_PREVIEW_BITMAP) {
            this.selectImage.setImageBitmap(this.imageProcessor.getLastResultBitmap());
        } else {
            this.selectImage.setImageBitmap(this.imageProcessor.getBitmap());
        }
        this.gallery.setSelection(selectedFilterPosition);
        // If a filter was still running, this instance registers itself so that it, and not the
        // destroyed one, receives onProcessEnd.
        if (isRunning) {
            onProcessStart();
            this.imageProcessor.setProcessListener(this);
        }
    }

    /**
     * Restores the camera capture URI saved as a string in onSaveInstanceState; without the key,
     * imgImageCaptureUri keeps its current value.
     */
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle.containsKey("cameraImageUri")) {
            this.imgImageCaptureUri = Uri.parse(bundle.getString("cameraImageUri"));
        }
    }

    /**
     * Saves the capture URI only when one is set, so onRestoreInstanceState finds the key only in
     * that case.
     */
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.imgImageCaptureUri != null) {
            bundle.putString("cameraImageUri", this.imgImageCaptureUri.toString());
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker leaves the current wallpaper in place.
        if (resultCode == RESULT_OK) {
            Log.e("abc", "=========paramInt1==========" + requestCode);
            // Only the Wallpaper picker's request code is handled. Its "image" extra is the
            // wallpaper index and defaults to 0, the first wallpaper, when it is missing.
            if (requestCode == this.LAUNCH_SECOND_ACTIVITY && resultCode == RESULT_OK) {
                progress_circular.setVisibility(View.GONE);
                loadImage1(intent.getIntExtra("image", 0));
            }
        }
    }

    /**
     * Back first closes an open filter or border panel. Only when neither is VISIBLE does it
     * leave, straight away after a save and through the discard prompt otherwise.
     * super.onBackPressed is not called, so the activity leaves only through the finish calls
     * reached from here.
     */
    public void onBackPressed() {
        if (this.frameGallery.getVisibility() == View.VISIBLE || this.gallery.getVisibility() == View.VISIBLE) {
            this.gallery.setVisibility(View.GONE);
            this.frameGallery.setVisibility(View.GONE);
            this.iv_empty_border.setVisibility(View.GONE);
            this.llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
            this.llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
            this.llText.setBackgroundColor(getResources().getColor(R.color.main_color));
            this.llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
            this.llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
            this.llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else if (this.is_save) {
            this.whichActivitytoStart = 2;
            replaceScreen();
        } else if (this.selectImage == null) {
            Toast.makeText(this, "Failed to load image!", Toast.LENGTH_LONG).show();
        } else {
            showAlert();
        }
    }

    // Drag with one finger, pinch to zoom and rotate with two.
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The cast holds because onCreate registers this listener only on selectImage, an
        // ImageView.
        ImageView imageView = (ImageView) view;
        // MATRIX scaling is set on every event so that setImageMatrix below takes effect. Before
        // the first touch, the view uses its layout scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Masking drops the pointer-index bits, so a second finger always reports pointer down
        // and a lifted finger pointer up, whichever index it has.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // The nested checks work as a switch on the action. DOWN starts a drag, POINTER_DOWN
        // starts a pinch and MOVE applies the current gesture. POINTER_UP ends the gesture and UP
        // only logs.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_POINTER_DOWN) {
                        if (action == MotionEvent.ACTION_POINTER_UP) {
                            Log.e("abc", "==========ACTION_POINTER_UP===========");
                            // Lifting one of two fingers sets mode to NONE, so the finger left
                            // down does not drag until a new DOWN arrives.
                            this.mode = NONE;
                        }
                    } else {
                        // Records the pinch baseline: finger spacing, the matrix so far, the
                        // midpoint used as scale pivot and the start angle.
                        this.oldDist = spacing(motionEvent);
                        this.savedMatrix.set(this.matrix);
                        midPoint(this.mid, motionEvent);
                        this.mode = ZOOM;
                        // Later code reads only whether this array is non-null, as the sign that a
                        // rotation baseline has been recorded.
                        this.lastEvent = new float[4];
                        this.lastEvent[0] = motionEvent.getX(0);
                        this.lastEvent[1] = motionEvent.getX(1);
                        this.lastEvent[2] = motionEvent.getY(0);
                        this.lastEvent[3] = motionEvent.getY(1);
                        this.lastRotation = rotation(motionEvent);
                    }
                } else {
                    // A drag translates savedMatrix by the total offset since DOWN. For example,
                    // DOWN at (100,200) and MOVE at (130,180) give postTranslate(30,-20) on top of
                    // the saved matrix.
                    if (this.mode == DRAG) {
                        this.matrix.set(this.savedMatrix);
                        this.matrix.postTranslate(motionEvent.getX() - this.start.x, motionEvent.getY() - this.start.y);
                    } else if (this.mode == ZOOM && motionEvent.getPointerCount() == 2) {
                        float spacing = spacing(motionEvent);
                        this.matrix.set(this.savedMatrix);
                        // Spacing of 10 px or less skips scaling for that event. For example,
                        // oldDist 200 and spacing 300 scale by 1.5 about mid.
                        if (spacing > 10.0f) {
                            this.matrix.postScale(spacing / this.oldDist, spacing / this.oldDist, this.mid.x, this.mid.y);
                        }
                        if (this.lastEvent != null) {
                            // Rotates by the change in angle of the line between the two fingers,
                            // for example 15 degrees when it goes from 30 to 45. The pivot is the
                            // view's centre, not mid, and integer division halves the size, so a
                            // width of 1081 gives 540.
                            this.newRot = rotation(motionEvent);
                            this.matrix.postRotate(this.newRot - this.lastRotation, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                        }
                    }
                }
            } else {
                Log.e("abc", "==========ACTION_UP===========");
            }
        } else {
            // DOWN snapshots the matrix and the touch point, and later drag moves measure from
            // them.
            this.savedMatrix.set(this.matrix);
            this.start.set(motionEvent.getX(), motionEvent.getY());
            this.mode = DRAG;
        }
        // The matrix is applied on every event, UP included. Returning true keeps the rest of the
        // gesture coming to this view.
        imageView.setImageMatrix(this.matrix);
        return true;
    }

    /**
     * Distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes the average of the two pointer positions into pointF; for example, (0,0) and (30,40)
     * give (15,20).
     */
    private void midPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0; dx 10 and dy
     * 10 give 45. Crossing the ±180 edge makes a difference such as 350 instead of -10, and both
     * turn the image to the same place.
     */
    private float rotation(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    /**
     * onPause, onStop and onDestroy each set isActivityLeft, and onResume clears it.
     */
    public void onPause() {
        super.onPause();
        this.isActivityLeft = true;
    }

    protected void onStop() {
        super.onStop();
        this.isActivityLeft = true;
    }

    protected void onDestroy() {
        super.onDestroy();
        this.isActivityLeft = true;
    }

    /**
     * When isText was set by the text button, Global's flag decides what happens. If it is set, it
     * is just cleared and this.isText stays true, so the next resume checks again. Otherwise the
     * stored text bytes, when present, are added as a sticker and isText is cleared. All button
     * backgrounds are reset on every resume.
     */
    protected void onResume() {
        super.onResume();
        this.isActivityLeft = false;
        if (this.isText) {
            if (this.app.isText()) {
                this.app.setText(false);
            } else {
                this.mStickerView.setLooked(false);
                this.textId = this.app.getTextId();
                if (this.textId != null) {
                    showTextImage(this.textId);
                }
                this.isText = false;
            }
        }
        this.llBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
        this.llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
        this.llText.setBackgroundColor(getResources().getColor(R.color.main_color));
        this.llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
        this.llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
        this.llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
    }

    /**
     * Left empty; restoreSavedValues calls it when a filter was running, and no progress display
     * is shown here.
     */
    @Override 
    public void onProcessStart() {
    }

    /**
     * Finishes only for the value 2; any other value does nothing.
     */
    private void replaceScreen() {
        if (this.whichActivitytoStart == 2) {
            finish();
        }
    }

    /**
     * Builds a new full-screen dialog on each open and fills the category list through
     * loadStickerCat before the adapter is made. rvSticker is looked up before the category
     * adapter is attached, because binding the selected category calls loadSticker, which fills
     * rvSticker.
     */
    private void showSticker() {
        this.stickerDialog = new Dialog(this, R.style.FullScreenDialog);
        this.stickerDialog.setContentView(R.layout.dialog_sticker);
        WindowManager.LayoutParams attributes = this.stickerDialog.getWindow().getAttributes();
        this.stickerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.stickerDialog.getWindow().setAttributes(attributes);
        ImageView ivBack = this.stickerDialog.findViewById(R.id.ivBack);
        this.rvStickerCategories = this.stickerDialog.findViewById(R.id.rvStickerCategories);
        this.rvSticker = this.stickerDialog.findViewById(R.id.rvSticker);
        loadStickerCat();
        this.dialog_progress_circular = this.stickerDialog.findViewById(R.id.dialog_progress_circular);
        this.dialog_progress_circular.setVisibility(View.GONE);
        this.rvStickerCategories.setHasFixedSize(true);
        this.rvStickerCategories.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.rvStickerCategories.setAdapter(new WallpaperStickerCategoryAdapter(this, this.stickerCategoriesList));
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallpaperEdit.this.stickerDialog.dismiss();
            }
        });
        this.stickerDialog.show();
    }

    /**
     * Horizontal list of sticker categories, where select is the highlighted position and starts
     * at 0. Binding the selected row loads its stickers, so category 0's stickers appear without a
     * tap.
     */
    public class WallpaperStickerCategoryAdapter extends RecyclerView.Adapter<WallpaperStickerCategoryAdapter.ViewHolder> {
        Context context;
        int select = 0;
        private ArrayList<StickerCategoriesModel> stickerCategorieslist;

        public WallpaperStickerCategoryAdapter(Context context, ArrayList<StickerCategoriesModel> stickerCategorieslist) {
            this.stickerCategorieslist = stickerCategorieslist;
            this.context = context;
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sticker_cat, viewGroup, false));
        }

        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            final StickerCategoriesModel stickerCategoriesModel = this.stickerCategorieslist.get(position);
            Glide.with(this.context).load(stickerCategoriesModel.image).into(viewHolder.ivIcon);
            viewHolder.tvTitle.setText(stickerCategoriesModel.title);
            // loadSticker runs inside binding, so each rebind of the selected row, such as after
            // notifyDataSetChanged, installs a new sticker adapter.
            if (this.select == position) {
                WallpaperEdit.this.loadSticker(stickerCategoriesModel.id);
                viewHolder.view.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view.setVisibility(View.GONE);
            }
            // The click uses the position and model captured at bind time. notifyDataSetChanged
            // rebinds every row, which moves the highlight and refreshes those captured values.
            viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    WallpaperStickerCategoryAdapter.this.select = position;
                    WallpaperEdit.this.loadSticker(stickerCategoriesModel.id);
                    WallpaperStickerCategoryAdapter.this.notifyDataSetChanged();
                }
            });
        }

        public int getItemCount() {
            return this.stickerCategorieslist.size();
        }

        /**
         * view is the marker that only the selected category row shows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivIcon;
            private LinearLayout llMain;
            private TextView tvTitle;
            private View view;

            public ViewHolder(View view) {
                super(view);
                this.ivIcon = view.findViewById(R.id.ivIcon);
                this.tvTitle = view.findViewById(R.id.tvTitle);
                this.llMain = view.findViewById(R.id.llMain);
                this.view = view.findViewById(R.id.view);
            }
        }
    }

    /**
     * The ids 0-4 must match the cases in loadSticker.
     */
    private void loadStickerCat() {
        // Rebuilt each time the sticker dialog opens.
        this.stickerCategoriesList.clear();
        StickerCategoriesModel stickerCategoriesModel = new StickerCategoriesModel();
        stickerCategoriesModel.id = 0;
        stickerCategoriesModel.title = this.langHelper.getLangText(R.string.love);
        // Each category icon is the first drawable of its own set in loadSticker, such as love or
        // valentines.
        stickerCategoriesModel.image = R.drawable.love;
        this.stickerCategoriesList.add(stickerCategoriesModel);
        StickerCategoriesModel stickerCategoriesModel2 = new StickerCategoriesModel();
        stickerCategoriesModel2.id = 1;
        stickerCategoriesModel2.title = this.langHelper.getLangText(R.string.valentine);
        stickerCategoriesModel2.image = R.drawable.valentines;
        this.stickerCategoriesList.add(stickerCategoriesModel2);
        StickerCategoriesModel stickerCategoriesModel3 = new StickerCategoriesModel();
        stickerCategoriesModel3.id = 2;
        stickerCategoriesModel3.title = this.langHelper.getLangText(R.string.birthday);
        stickerCategoriesModel3.image = R.drawable.birthday;
        this.stickerCategoriesList.add(stickerCategoriesModel3);
        StickerCategoriesModel stickerCategoriesModel4 = new StickerCategoriesModel();
        stickerCategoriesModel4.id = 3;
        stickerCategoriesModel4.title = this.langHelper.getLangText(R.string.emoji);
        stickerCategoriesModel4.image = R.drawable.emoji;
        this.stickerCategoriesList.add(stickerCategoriesModel4);
        StickerCategoriesModel stickerCategoriesModel5 = new StickerCategoriesModel();
        stickerCategoriesModel5.id = 4;
        stickerCategoriesModel5.title = this.langHelper.getLangText(R.string.environment);
        stickerCategoriesModel5.image = R.drawable.environment;
        this.stickerCategoriesList.add(stickerCategoriesModel5);
    }

    /**
     * Replaces the contents of the shared stickers list with one category's drawables: 17, 22, 15,
     * 12 or 25 for ids 0 to 4. It then installs a new three-column adapter over the list. An
     * unknown id leaves the list as it was but still rebuilds the adapter.
     */
    private void loadSticker(int categoryId) {
        switch (categoryId) {
            case 0:
                this.stickers.clear();
                this.stickers.add(R.drawable.love);
                this.stickers.add(R.drawable.love1);
                this.stickers.add(R.drawable.love2);
                this.stickers.add(R.drawable.love3);
                this.stickers.add(R.drawable.love4);
                this.stickers.add(R.drawable.love5);
                this.stickers.add(R.drawable.love6);
                this.stickers.add(R.drawable.love7);
                this.stickers.add(R.drawable.love8);
                this.stickers.add(R.drawable.love9);
                this.stickers.add(R.drawable.love10);
                this.stickers.add(R.drawable.love11);
                this.stickers.add(R.drawable.love12);
                this.stickers.add(R.drawable.love13);
                this.stickers.add(R.drawable.love14);
                this.stickers.add(R.drawable.love15);
                this.stickers.add(R.drawable.love16);
                break;
            case 1:
                this.stickers.clear();
                this.stickers.add(R.drawable.valentines);
                this.stickers.add(R.drawable.valentines1);
                this.stickers.add(R.drawable.valentines2);
                this.stickers.add(R.drawable.valentines3);
                this.stickers.add(R.drawable.valentines4);
                this.stickers.add(R.drawable.valentines5);
                this.stickers.add(R.drawable.valentines6);
                this.stickers.add(R.drawable.valentines7);
                this.stickers.add(R.drawable.valentines8);
                this.stickers.add(R.drawable.valentines9);
                this.stickers.add(R.drawable.valentines10);
                this.stickers.add(R.drawable.valentines11);
                this.stickers.add(R.drawable.valentines12);
                this.stickers.add(R.drawable.valentines13);
                this.stickers.add(R.drawable.valentines14);
                this.stickers.add(R.drawable.valentines15);
                this.stickers.add(R.drawable.valentines16);
                this.stickers.add(R.drawable.valentines17);
                this.stickers.add(R.drawable.valentines18);
                this.stickers.add(R.drawable.valentines19);
                this.stickers.add(R.drawable.valentines20);
                this.stickers.add(R.drawable.valentines21);
                break;
            case 2:
                this.stickers.clear();
                this.stickers.add(R.drawable.birthday);
                this.stickers.add(R.drawable.birthday1);
                this.stickers.add(R.drawable.birthday2);
                this.stickers.add(R.drawable.birthday3);
                this.stickers.add(R.drawable.birthday4);
                this.stickers.add(R.drawable.birthday5);
                this.stickers.add(R.drawable.birthday6);
                this.stickers.add(R.drawable.birthday7);
                this.stickers.add(R.drawable.birthday8);
                this.stickers.add(R.drawable.birthday9);
                this.stickers.add(R.drawable.birthday10);
                this.stickers.add(R.drawable.birthday11);
                this.stickers.add(R.drawable.birthday12);
                this.stickers.add(R.drawable.birthday13);
                this.stickers.add(R.drawable.birthday14);
                break;
            case 3:
                this.stickers.clear();
                this.stickers.add(R.drawable.emoji);
                this.stickers.add(R.drawable.emoji1);
                this.stickers.add(R.drawable.emoji2);
                this.stickers.add(R.drawable.emoji3);
                this.stickers.add(R.drawable.emoji4);
                this.stickers.add(R.drawable.emoji5);
                this.stickers.add(R.drawable.emoji6);
                this.stickers.add(R.drawable.emoji7);
                this.stickers.add(R.drawable.emoji8);
                this.stickers.add(R.drawable.emoji9);
                this.stickers.add(R.drawable.emoji10);
                this.stickers.add(R.drawable.emoji11);
                break;
            case 4:
                this.stickers.clear();
                this.stickers.add(R.drawable.environment);
                this.stickers.add(R.drawable.environment1);
                this.stickers.add(R.drawable.environment2);
                this.stickers.add(R.drawable.environment3);
                this.stickers.add(R.drawable.environment4);
                this.stickers.add(R.drawable.environment5);
                this.stickers.add(R.drawable.environment6);
                this.stickers.add(R.drawable.environment7);
                this.stickers.add(R.drawable.environment8);
                this.stickers.add(R.drawable.environment9);
                this.stickers.add(R.drawable.environment10);
                this.stickers.add(R.drawable.environment11);
                this.stickers.add(R.drawable.environment12);
                this.stickers.add(R.drawable.environment13);
                this.stickers.add(R.drawable.environment14);
                this.stickers.add(R.drawable.environment15);
                this.stickers.add(R.drawable.environment16);
                this.stickers.add(R.drawable.environment17);
                this.stickers.add(R.drawable.environment18);
                this.stickers.add(R.drawable.environment19);
                this.stickers.add(R.drawable.environment20);
                this.stickers.add(R.drawable.environment21);
                this.stickers.add(R.drawable.environment22);
                this.stickers.add(R.drawable.environment23);
                this.stickers.add(R.drawable.environment24);
                break;
        }
        this.rvSticker.setHasFixedSize(true);
        this.rvSticker.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter holds the same list object that the next call clears and refills. A new
        // adapter is set on each call, so the grid is rebound from the new contents.
        this.rvSticker.setAdapter(new WallpaperStickerAdapter(this, this.stickers));
    }

    /**
     * Grid of sticker drawables; a tap adds the chosen one to the sticker view and dismisses the
     * sticker dialog.
     */
    public class WallpaperStickerAdapter extends RecyclerView.Adapter<WallpaperStickerAdapter.ViewHolder> {
        Context context;
        private ArrayList<Integer> stickerlist;

        public WallpaperStickerAdapter(Context context, ArrayList<Integer> stickerlist) {
            this.stickerlist = stickerlist;
            this.context = context;
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sticker, viewGroup, false));
        }

        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            Glide.with(this.context).load(this.stickerlist.get(position)).into(viewHolder.ivIcon);
            viewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The resource id is read at tap time using the bind-time position. The list
                    // changes only inside loadSticker, which also attaches a new adapter, so the
                    // position and list stay in step.
                    WallpaperEdit.this.addStickerItem(WallpaperStickerAdapter.this.stickerlist.get(position));
                    WallpaperEdit.this.stickerDialog.dismiss();
                }
            });
        }

        public int getItemCount() {
            return this.stickerlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivIcon;

            public ViewHolder(View view) {
                super(view);
                this.ivIcon = view.findViewById(R.id.ivIcon);
            }
        }
    }

    /**
     * Loads the drawable as a bitmap through Glide, adds it to the sticker view and calls
     * setLooked(false); bitmap2 keeps the last one added. The caller dismisses the dialog without
     * waiting for this load.
     */
    private void addStickerItem(int stickerResId) {
        Glide.with(this).asBitmap().load(stickerResId).into(new CustomTarget<Bitmap>() {
            public void onLoadCleared(Drawable drawable) {
            }

            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Log.e("abc", "===========onResourceReady============" + bitmap);
                WallpaperEdit.this.bitmap2 = bitmap;
                WallpaperEdit.this.mStickerView.addSticker(WallpaperEdit.this.bitmap2);
                WallpaperEdit.this.mStickerView.setLooked(false);
            }
        });
    }

    /**
     * Discard prompt with a native ad slot. Yes closes the dialog and finishes the screen, while
     * No only closes the dialog. Neither back nor a tap outside dismisses it, so one of the two
     * buttons must be pressed.
     */
    private void showAlert() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_save, null);
        final AlertDialog deleteDialog = new AlertDialog.Builder(this).create();
        deleteDialog.setView(view);
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the shape of the inflated dialog_save layout show
        // instead of the default dialog frame.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The Global application fills this container with a native ad through refreshAd before
        // the dialog shows.
        FrameLayout nativeAdView = view.findViewById(R.id.native_ad_view);
        ((Global) getApplication()).refreshAd(this, nativeAdView);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        TextView tvNo = view.findViewById(R.id.tvNo);
        TextView tvYes = view.findViewById(R.id.tvYes);
        tvTitle.setText(new LangHelper(getApplicationContext()).getLangText(R.string.message));
        tvDesc.setText(new LangHelper(getApplicationContext()).getLangText(R.string.cancel_message));
        tvNo.setText(new LangHelper(getApplicationContext()).getLangText(R.string.no));
        tvYes.setText(new LangHelper(getApplicationContext()).getLangText(R.string.yes));
        tvYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                deleteDialog.dismiss();
                WallpaperEdit.this.finish();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }
}
