/*
 * Runs the greeting editor screen. One of ten drawable greetings is loaded with Glide into
 * selectImage and handed to the ImageProcessor singleton, whose filter commands are picked from a
 * Gallery and sent back through onProcessEnd. The user can drag, pinch and rotate that image
 * through one shared Matrix, add stickers from a full-screen dialog, and add text made by another
 * activity and picked up from Global in onResume. Saving renders the whole frm layout to a bitmap
 * on the main thread, writes it in an AsyncTask and opens FullScreenActivity. is_save, isText and
 * selectBitmap carry state between these steps.
 */
package com.gardatix.happybirthdaycakeframes;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as the ImageProcessor's result listener and as the touch listener of
 * selectImage, so filter output and gestures both land on the same view.
 */
public class GreetingEditActivity extends AppCompatActivity implements ImageProcessorListener, View.OnTouchListener {

    private static final String TAG = "FBDEMO";
    private static final int REQUEST_PERMISSIONS = 100;

    /**
     * Gesture states for onTouch: NONE ignores moves, DRAG pans with one finger, ZOOM scales and
     * rotates with two.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Starting value given to color_2 in onCreate.
     */
    static final int NO_EFFECT = 0;
    public static final String mypreference = "myprefadmob";
    SharedPreferences sharedpreferences;
    boolean isActivityLeft;
    AppCompatActivity activity;
    private AdView adaptiveAdView;
    private LangHelper langHelper;
    private SaveData saveData;
    /**
     * Compared against the "BITMAP" entry in restoreSavedValues to choose the last filtered result
     * over the source bitmap.
     */
    public static final int RESTORE_PREVIEW_BITMAP = 1;
    static final int SEPIA = 2;
    static final int BLACK_WHITE = 1;
    static final int HUE = 3;
    ImageView frameImage;
    /**
     * Pointer coordinates stored when a second finger goes down, in the order x0, x1, y0, y1; a
     * non-null value lets ACTION_MOVE apply rotation.
     */
    float[] lastEvent = null;
    /**
     * Finger-line angle in degrees at the start of a two-finger gesture; each move rotates by the
     * difference from this angle.
     */
    float lastRotation = 0;
    float newRot = 0;
    static final int MAX_FILE_SIZE = 512;
    ImageView button_square_picture, button_square_frame, button_square_effect, button_mirror_sticker, button_square_text, button_square_save;
    RecyclerView frameGallery;
    boolean fromCamera;
    int PERMISSION_ALL = 1;

    /**
     * Requested below API 33, where storage access goes through the external-storage permissions.
     */
    String[] PERMISSIONS = {
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
            CAMERA
    };
    /**
     * Requested on API 33 and above, where media images have their own read permission.
     */
    String[] PERMISSIONS_33 = {
            READ_MEDIA_IMAGES,
            CAMERA
    };

    /**
     * Returns false at the first permission that is not granted and true otherwise, which includes
     * a null context, a null array or an empty list of permissions.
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

    Context _context;
    Global app;
    private String image;
    private int heightScreen, widthScreen;
    public static Bitmap selectedBitmap;

    private LinearLayout llEffect, llText, llSticker, llFrame, llSave;
    private RelativeLayout options_frame;
    FrameLayout frm;
    Bitmap localBitmap;
    ImageView mImageView;
    Gallery gallery;
    String albam;
    File myFolderPath;
    /**
     * Set to true when the effects tab is opened.
     */
    Boolean isGallaryopen = false;
    String savedImagePath;
    ImageView selectImage;
    Uri str1;
    Bitmap bitmap2;

    private StickerView mStickerView;
    private ArrayList<Integer> stickers = new ArrayList<>();


    private RecyclerView rvStickerCategories, rvSticker;
    private ArrayList<StickerCategoriesModel> stickerCategoriesList = new ArrayList<>();
    private Dialog stickerDialog;
    private ProgressBar dialog_progress_circular;

    /**
     * Gesture state shared across touch events: mid is the pinch centre, start the first touch
     * point, and savedMatrix the transform at gesture start, which each move rebuilds from.
     */
    PointF mid = new PointF();
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    private ProgressBar progress_circular;
    private Uri selectedImageUri;

    private int color_2;
    byte[] textId;
    boolean isText = false;
    /**
     * mode holds one of NONE, DRAG or ZOOM and is rewritten by onTouch on each down and pointer-up
     * event.
     */
    int hue = 0xFF, mode = NONE;
    /**
     * Finger distance in pixels when the pinch started; the zoom scale is the current distance
     * divided by it.
     */
    float oldDist = 1f;
    int position;
    TextView select_wallppaper;
    /**
     * Request code for GreetingsActivity; onActivityResult matches on it to swap in the greeting
     * the user picked.
     */
    private int LAUNCH_SECOND_ACTIVITY = 111;
    /**
     * Ten greeting drawables; loadImage and loadImage1 index into this array, so any index they
     * receive must be 0 to 9.
     */
    Integer[] iconImages = {
            R.drawable.greeting1, R.drawable.greeting2, R.drawable.greeting3, R.drawable.greeting4, R.drawable.greeting5, R.drawable.greeting6, R.drawable.greeting7, R.drawable.greeting8, R.drawable.greeting9,
            R.drawable.greeting10
    };

    private ImageProcessor imageProcessor;

    /**
     * Unfiltered source bitmap; opening the effects tab feeds it back to the ImageProcessor so
     * filters start from the original image.
     */
    private Bitmap selectBitmap = null;

    final int IMG_FROM_CAMERA = 1;
    final int IMG_FROM_GALLERY = 2;
    final int FILE_REQUEST_CODE = 3;
    /**
     * Kept across process restarts through onSaveInstanceState and onRestoreInstanceState under
     * the "cameraImageUri" key.
     */
    Uri imgImageCaptureUri;

    /**
     * If either the filter gallery or the frame gallery is visible, the press only hides them and
     * resets the tab colours. Otherwise a saved image closes the screen at once, and an unsaved
     * one asks for confirmation through showAlert.
     */
    @Override
    public void onBackPressed() {

        if (!(frameGallery.getVisibility() == View.VISIBLE || gallery.getVisibility() == View.VISIBLE)) {
            if (is_save) {
                whichActivitytoStart = 2;
                replaceScreen();
            } else {
                if (selectImage == null) {
                    Toast.makeText(this, "Failed to load image!", Toast.LENGTH_LONG).show();
                } else {
                    showAlert();
                }
            }
        } else {
            gallery.setVisibility(View.GONE);
            frameGallery.setVisibility(View.GONE);
            llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
            llText.setBackgroundColor(getResources().getColor(R.color.main_color));
            llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
            llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
            llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * Becomes true after a successful save, so back and toolbar navigation close the screen
     * without the discard dialog.
     */
    Boolean is_save = false;
    /**
     * replaceScreen acts only on the value 2, which finishes the activity.
     */
    int whichActivitytoStart = 0;

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle inState) {
        super.onRestoreInstanceState(inState);

        // Only present if onSaveInstanceState stored a non-null capture uri before the activity
        // was recreated.
        if (inState.containsKey("cameraImageUri")) {
            imgImageCaptureUri = Uri.parse(inState.getString("cameraImageUri"));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (imgImageCaptureUri != null) {
            outState.putString("cameraImageUri", imgImageCaptureUri.toString());
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. A result from GreetingsActivity carries the
     * chosen greeting index in the "image" extra, defaulting to 0; for example a value of 3 loads
     * iconImages[3], greeting4.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        Log.e("abc", "=========paramInt1==========" + requestCode);

        if (requestCode == LAUNCH_SECOND_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                progress_circular.setVisibility(View.GONE);
                int result = data.getIntExtra("image", 0);
                loadImage1(result);
            }
        }
    }


    /**
     * The matrix scale type is set on every event so that the matrix written at the end takes
     * effect. Returning true consumes the event, which keeps the rest of the gesture coming to
     * this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshotting the matrix here lets each later move set it back to the snapshot
                // and apply the total offset from start, instead of adding up small deltas.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            // A second finger switches to ZOOM and records distance, midpoint and angle, all
            // measured from this same moment.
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
            case MotionEvent.ACTION_UP:
                Log.e("abc", "==========ACTION_UP===========");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.e("abc", "==========ACTION_POINTER_UP===========");
                // Lifting one of two fingers sets NONE, so the remaining finger does not pan until
                // a fresh ACTION_DOWN sets DRAG again.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Scale and rotation both apply to the gesture-start snapshot. For example, an
                    // oldDist of 100 and a newDist of 150 give a scale of 1.5 about mid.
                    if (event.getPointerCount() == 2) {
                        float newDist = spacing(event);
                        matrix.set(savedMatrix);
                        // Spacings of 10 pixels or less skip scaling, which keeps fingers that
                        // nearly touch from producing tiny or unstable scale factors.
                        if (newDist > 10f) {
                            float scale = (newDist / oldDist);
                            matrix.postScale(scale, scale, mid.x, mid.y);
                        }
                        if (lastEvent != null) {
                            newRot = rotation(event);
                            // Rotation is the change in finger-line angle since the pinch began,
                            // applied about the view's centre rather than the pinch midpoint; an
                            // angle of 30 at the start and 75 now rotates by 45 degrees.
                            float r = newRot - lastRotation;
                            matrix.postRotate(r, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                        }
                    }
                }
                break;
        }

        imageView.setImageMatrix(matrix);
        return true;
    }

    /**
     * Calculate Spacing Between 2 Fingers*
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between the first two pointers; for example, pointers at (0,0)
        // and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the Mid Point of Zooming*
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Average of the first two pointers' coordinates, written into point; (0,0) and (100,50)
        // give (50,25).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Calculate the Degree to be Rotated*
     */

    private float rotation(MotionEvent event) {
        // atan2 of the pointer offset in degrees, between -180 and 180; an offset of (10,10) gives
        // 45.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for a 32-bit window with dithering.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.activity_greeting_edit);

        // Pads the root layout by the system bar insets so content stays clear of the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        saveData = new SaveData(this);
        langHelper = new LangHelper(GreetingEditActivity.this);
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        isActivityLeft = false;
        activity = this;
        // Creates the output folder under the public Pictures directory before any save is
        // attempted.
        makeFolder();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Toolbar navigation follows the same rules as onBackPressed, except that it does not
        // first check whether a gallery is open.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_save) {
                    whichActivitytoStart = 2;
                    replaceScreen();
                } else {
                    if (selectImage == null) {
                        Toast.makeText(GreetingEditActivity.this, "Failed to load image!", Toast.LENGTH_LONG).show();
                    } else {
                        showAlert();
                    }
                }
            }
        });

        // The home button closes the screen directly, with no discard confirmation.
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichActivitytoStart = 2;
                replaceScreen();
            }
        });


        progress_circular = findViewById(R.id.progress_circular);
        select_wallppaper = findViewById(R.id.select_wallpaper);

        LinearLayout layout = findViewById(R.id.adView);
        // The banner is created in code and added to the adView container, then sized and loaded
        // by loadBanner.
        adaptiveAdView = new AdView(this);
        adaptiveAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        layout.addView(adaptiveAdView);
        loadBanner();

        position = getIntent().getIntExtra("position", 0);

        image = getIntent().getStringExtra("image");

        Log.e("abc", "========GreetingEditActivity====image===========" + image);
        _context = getApplicationContext();
        app = (Global) getApplication();
        // Read from the application object; Global carries state between this screen and others.
        fromCamera = app.isFromCamera();
        // initView points mImageView at the same view as selectImage.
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
        llEffect = findViewById(R.id.llEffect);
        llText = findViewById(R.id.llText);
        llSticker = findViewById(R.id.llSticker);
        llFrame = findViewById(R.id.llFrame);
        llSave = findViewById(R.id.llSave);

        frameGallery = findViewById(R.id.frameGallery);
        options_frame = findViewById(R.id.options_frame);
        progress_circular.setVisibility(View.GONE);

        // Starts the async load of the greeting chosen in GreetingsActivity; the result goes
        // through readBitmapthis into the ImageProcessor.
        loadImage();
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSave.setBackgroundColor(getResources().getColor(R.color.main_color));

                // Either branch hides any open gallery and saves; the visible gallery only changes
                // which log line is written.
                if (frameGallery.getVisibility() == View.VISIBLE || gallery.getVisibility() == View.VISIBLE) {
                    gallery.setVisibility(View.GONE);
                    frameGallery.setVisibility(View.GONE);
                    saveimage();
                    Log.e("abc", "===========frameGallery.getVisibility()==View.VISIBLE==============");
                } else {
                    Log.e("abc", "============saveimage=============");
                    saveimage();
                }

            }
        });
        // Chooses the permission set by API level and asks only when one of the set is missing;
        // the answer arrives in onRequestPermissionsResult with PERMISSION_ALL as its code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(GreetingEditActivity.this, PERMISSIONS_33)) {
                Log.e("abc", "=======hasPermissions====================");
                ActivityCompat.requestPermissions(GreetingEditActivity.this, PERMISSIONS_33, PERMISSION_ALL);

            }
        } else {
            if (!hasPermissions(GreetingEditActivity.this, PERMISSIONS)) {
                Log.e("abc", "=======hasPermissions====================");
                ActivityCompat.requestPermissions(GreetingEditActivity.this, PERMISSIONS, PERMISSION_ALL);

            }
        }

        // Resets the tabs, locks the sticker view and opens GreetingsActivity for a result; the
        // picked index returns through onActivityResult.
        llFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("abc", "========================");
                llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSave.setBackgroundColor(getResources().getColor(R.color.main_color));

                gallery.setVisibility(View.GONE);
                frameGallery.setVisibility(View.GONE);
                isText = false;
                mStickerView.setLooked(true);
                final Intent newintent = new Intent(GreetingEditActivity.this, GreetingsActivity.class);
                newintent.putExtra("key", "1");
                startActivityForResult(newintent, LAUNCH_SECOND_ACTIVITY);
            }
        });

        // Toggles the filter gallery. Closing it uses INVISIBLE, which onBackPressed treats as not
        // visible. Opening it reloads selectBitmap into the processor, so a new filter is applied
        // to the original image rather than on top of the last one.
        llEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameGallery.setVisibility(View.GONE);
                mStickerView.setLooked(true);
                isGallaryopen = true;
                if (gallery.getVisibility() == View.VISIBLE) {
                    gallery.setVisibility(View.INVISIBLE);
                    llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                } else {
                    llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                    llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
                    gallery.setVisibility(View.VISIBLE);
                    readBitmapthis(selectBitmap);
                }
                mStickerView.saveclickdone();
            }
        });
        // Unlocks the sticker view so stickers can be edited, then opens the sticker picker
        // dialog.
        llSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStickerView.setLooked(false);
                gallery.setVisibility(View.GONE);
                frameGallery.setVisibility(View.GONE);
                llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
                llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));

                showSticker();

            }
        });

        // isText marks that the text screen was opened; onResume reads the result from Global when
        // this activity comes back.
        llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isText = true;
                gallery.setVisibility(View.GONE);
                frameGallery.setVisibility(View.GONE);
                mStickerView.setLooked(false);
                Intent i = new Intent(GreetingEditActivity.this, TextActivtiy.class);
                startActivity(i);
                llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
                llText.setBackgroundColor(getResources().getColor(R.color.main_color));
                llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));
                llSave.setBackgroundColor(getResources().getColor(R.color.main_color));

            }
        });
        // The sticker view starts locked until the sticker, text or sticker-add paths unlock it.
        mStickerView.setLooked(true);


        // Screen size in pixels, stored in heightScreen and widthScreen.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        heightScreen = displaymetrics.heightPixels;
        widthScreen = displaymetrics.widthPixels;

        // The filter gallery shows ImageAdapterFilter items, and a tap runs the matching preset
        // through listener.
        gallery = this.findViewById(R.id.filterGallery);

        gallery.setAdapter(new ImageAdapterFilter(this));

        gallery.setOnItemClickListener(listener);

        gallery.setVisibility(View.GONE);

        color_2 = NO_EFFECT;
        // Enables and fills the drawing cache of frm by measuring it with no size limit and laying
        // it out at its measured size. loadBitmapFromView copies this cache when saving.
        frm.setDrawingCacheEnabled(true);
        frm.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        frm.layout(0, 0, frm.getMeasuredWidth(), frm.getMeasuredHeight());

        frm.buildDrawingCache(true);
        // Gestures go to onTouch, which transforms the greeting image through the shared matrix.
        selectImage.setOnTouchListener(this);
    }

    /**
     * mkdirs creates every missing parent, and its false result, for a folder that exists or one
     * that could not be made, is ignored.
     */
    public void makeFolder() {
        myFolderPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Happy Birthday Cake Frames" + File.separator + "Happy Birthday Cake Wallpapers");
        myFolderPath.mkdirs();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Case 1 matches PERMISSION_ALL. Only grantResults[0] is checked, which is the storage or
        // media-images permission, depending on which array was requested.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // On denial, a dialog that cannot be cancelled offers to open this app's
                    // system settings page, where the user can grant permissions by hand.
                    new AlertDialog.Builder(this)
                            .setTitle(new LangHelper(getApplicationContext()).getLangText(R.string.permissions_required))
                            .setMessage(new LangHelper(getApplicationContext()).getLangText(R.string.denied_permission))
                            .setPositiveButton(new LangHelper(getApplicationContext()).getLangText(R.string.settings), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent viewIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", GreetingEditActivity.this.getPackageName(), null));
                                    viewIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(viewIntent);
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setCancelable(false).create().show();
                }
            }
        }
    }

    /**
     * Locks in the sticker state, then renders and writes the image in three stages: snapshot on
     * the main thread, file write in the background, and result handling back on the main thread.
     */
    private void saveimage() {
        mStickerView.saveclickdone();
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog = null;
            Bitmap picture = null;

            protected void onPreExecute() {
                progressDialog = ProgressDialog.show(GreetingEditActivity.this, new LangHelper(GreetingEditActivity.this).getLangText(R.string.loading), new LangHelper(GreetingEditActivity.this).getLangText(R.string.saving_image));
                // Views are drawn on the main thread only.
                picture = loadBitmapFromView(frm);
            }

            protected Void doInBackground(Void[] params) {
                try {
                    albam = getResources().getString(R.string.app_name);
                    // File name is "camerafile" followed by a timestamp in yyyyMMdd_HHmmss form,
                    // so two saves within the same second get the same name.
                    final String fileName = "camerafile" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                    // Both branches pass the same arguments to CommonUtils.saveImage, so the saved
                    // file does not depend on albam.
                    if (albam != null && albam.isEmpty()) {
                        Log.e("abc", "============albam != null && albam.isEmpty()=============");
                        savedImagePath = CommonUtils.saveImage(GreetingEditActivity.this, picture, fileName, "Happy Birthday Cake Greetings");

                    } else {
                        Log.e("abc", "============albam == null && albam.isNotEmpty()=============");
                        savedImagePath = CommonUtils.saveImage(GreetingEditActivity.this, picture, fileName, "Happy Birthday Cake Greetings");
                    }
                } catch (Exception e) {
                    Log.e("abc", "==============localException==========" + e);
                    e.printStackTrace();
                    savedImagePath = null;
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                Log.e("abc", "========onPostExecute===================" + result);
                // A failed save closes the screen, with nothing shown as saved.
                if (savedImagePath == null) {
                    progressDialog.dismiss();
                    finish();
                    return;
                }
                // Marks the image as saved before leaving, so coming back and pressing back closes
                // the screen without the discard dialog.
                is_save = true;

                progressDialog.dismiss();

                Toast.makeText(GreetingEditActivity.this, new LangHelper(GreetingEditActivity.this).getLangText(R.string.image_saved), Toast.LENGTH_SHORT).show();
                // The viewer receives the saved path in the "image" extra and "1" as its "key"
                // extra.
                Intent i = new Intent(GreetingEditActivity.this, FullScreenActivity.class);
                i.putExtra("image", savedImagePath);
                i.putExtra("key", "1");
                startActivity(i);
            }

        };
        task.execute();
    }

    private void initView() {
        mImageView = findViewById(R.id.image);
    }

    /**
     * The failure callback only calls super, so a failed ad load leaves the container empty.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adaptiveAdView.setAdSize(adSize);
        adaptiveAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adValue) {
                super.onAdFailedToLoad(adValue);
            }
        });
        adaptiveAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner API takes its width in dp: pixel width divided by density,
        // truncated; 1080 pixels at a density of 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onProcessEnd(Bitmap bitmap) {
        Log.e("abc", "=========onProcessEnd==============");

        selectImage.setImageBitmap(bitmap);
        selectImage.invalidate();
    }

    @Override
    public void onProcessStart() {

    }

    /**
     * Decodes the text image bytes from Global and adds them as a new sticker.
     */
    private void showTextImage(byte[] data) {
        System.gc();
        localBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        mStickerView.addSticker(localBitmap);
    }

    /**
     * Reads the DATA column of the first row. An empty cursor makes getString throw, and a
     * provider without that column throws from getColumnIndexOrThrow.
     */
    public String getPath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{
                MediaStore.Images.Media.DATA
        }, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    /**
     * The gallery position is passed on as the filter preset index.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            runImageProcessor(position);
        }
    };


    private void loadImage1(int index) {
        // index must be 0 to 9. The bitmap arrives later on the main thread and becomes the
        // new source for filters.
        Glide.with(this).asBitmap().load(iconImages[index]).into(new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Log.e("abc", "===========onResourceReady============" + resource);
                selectBitmap = resource;
                selectImage.setImageBitmap(resource);
                progress_circular.setVisibility(View.GONE);
                readBitmapthis(selectBitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                Log.e("abc", "===========onLoadCleared============");
            }
        });
    }

    /**
     * Uses the static GreetingsActivity.greetingPosition, which must be a valid index into
     * iconImages (0 to 9).
     */
    private void loadImage() {
        Glide.with(this).asBitmap().load(iconImages[GreetingsActivity.greetingPosition]).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Log.e("abc", "===========onResourceReady============" + resource);
                selectBitmap = resource;
                selectImage.setImageBitmap(resource);
                progress_circular.setVisibility(View.GONE);
                readBitmapthis(selectBitmap);

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                Log.e("abc", "===========onLoadCleared============");
            }
        });
    }

    /**
     * Resets the shared ImageProcessor to this bitmap and keeps a reference to it before
     * initializeValues reads from it; this order matters because initializeValues uses
     * imageProcessor.
     */
    public void readBitmapthis(Bitmap bitmap) {


        ImageProcessor.getInstance().setBitmap(bitmap);
        imageProcessor = ImageProcessor.getInstance();
        initializeValues();
        Log.e("abc", "===========selectImage=============" + bitmap);
        selectImage.setImageBitmap(bitmap);

        selectImage.invalidate();
    }

    /**
     * Needs the drawing cache enabled on view, as onCreate does for frm. The copy is then
     * drawn over by the view itself.
     */
    public static Bitmap loadBitmapFromView(View view) {
        // Copies the cache, then redraws the view onto the copy, so the result matches the view's
        // current look at its laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The listener is set before the command runs, so onProcessEnd of this activity gets the
     * result.
     */
    private void runImageProcessor(int filterPosition) {
        ImageProcessingCommand command = getCommand(filterPosition);
        ImageProcessor.getInstance().setProcessListener(this);
        ImageProcessor.getInstance().runCommand(command);
    }

    /**
     * Filter positions map directly to entries of CommandsPreset.Preset.
     */
    private ImageProcessingCommand getCommand(int filterPosition) {
        return CommandsPreset.Preset.get(filterPosition);
    }

    /**
     * With no retained object, the processor's current bitmap is shown; otherwise the retained
     * object is read as a saved-state Bundle.
     */
    private void initializeValues() {
        Object object = getLastCustomNonConfigurationInstance();
        if (object == null) {
            selectImage.setImageBitmap(imageProcessor.getBitmap());
        } else {
            restoreSavedValues(object);
        }
    }

    private void restoreSavedValues(Object object) {
        // The cast expects a Bundle and throws ClassCastException for any other retained object;
        // missing keys read as 0 or false.
        Bundle bundle = (Bundle) object;
        int showBitmap = bundle.getInt("BITMAP");
        boolean isRunning = bundle.getBoolean("IS_RUNNING");
        int selectedFilterPosition = bundle.getInt("SELECTED_FILTER_POSITION");
        // "BITMAP" equal to RESTORE_PREVIEW_BITMAP shows the last filtered result; any other value
        // shows the source bitmap.
        if (showBitmap == RESTORE_PREVIEW_BITMAP) {
            selectImage.setImageBitmap(imageProcessor.getLastResultBitmap());
        } else {
            selectImage.setImageBitmap(imageProcessor.getBitmap());
        }
        gallery.setSelection(selectedFilterPosition);
        // A command still running re-registers this activity as listener so its result reaches
        // onProcessEnd.
        if (isRunning) {
            onProcessStart();
            imageProcessor.setProcessListener(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        isActivityLeft = false;
        // Handles the return from the text screen. If Global's text flag is set, this resume only
        // clears that flag and leaves isText true, so the text bytes are read on a later resume.
        // Otherwise the text bitmap, if any, becomes a sticker and isText is cleared.
        if (isText) {
            if (app.isText()) {
                app.setText(false);
            } else {
                mStickerView.setLooked(false);
                textId = app.getTextId();
                if (textId != null) {
                    showTextImage(textId);
                }
                isText = false;
            }
        }
        // Returning to the screen clears any tab highlight.
        llSave.setBackgroundColor(getResources().getColor(R.color.main_color));
        llText.setBackgroundColor(getResources().getColor(R.color.main_color));
        llSticker.setBackgroundColor(getResources().getColor(R.color.main_color));
        llEffect.setBackgroundColor(getResources().getColor(R.color.main_color));
        llFrame.setBackgroundColor(getResources().getColor(R.color.main_color));

    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }


    @Override
    protected void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
    }


    /**
     * Only whichActivitytoStart == 2 has an effect, which closes the screen.
     */
    private void replaceScreen() {

        if (whichActivitytoStart == 2) {
            finish();
        }

    }

    /**
     * Builds a new full-screen dialog on each call. Building the category list and binding its
     * adapter also fills rvSticker, because binding the selected category (index 0 at first) calls
     * loadSticker, so rvSticker must be found before the adapter is set.
     */
    private void showSticker() {
        stickerDialog = new Dialog(this, R.style.FullScreenDialog);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        // The window's attributes are read before setLayout and written back afterwards unchanged.
        WindowManager.LayoutParams lp = stickerDialog.getWindow().getAttributes();
        stickerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        stickerDialog.getWindow().setAttributes(lp);

        ImageView ivBack = stickerDialog.findViewById(R.id.ivBack);

        rvStickerCategories = stickerDialog.findViewById(R.id.rvStickerCategories);
        rvSticker = stickerDialog.findViewById(R.id.rvSticker);

        loadStickerCat();

        dialog_progress_circular = stickerDialog.findViewById(R.id.dialog_progress_circular);
        dialog_progress_circular.setVisibility(View.GONE);

        rvStickerCategories.setHasFixedSize(true);
        rvStickerCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GreetingStickerCategoryAdapter stickerCategoryAdapter = new GreetingStickerCategoryAdapter(this, stickerCategoriesList);
        rvStickerCategories.setAdapter(stickerCategoryAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });

        stickerDialog.show();
    }

    /**
     * The ids 0 to 4 match the cases in loadSticker. The list is rebuilt on each call.
     */
    private void loadStickerCat() {
        stickerCategoriesList.clear();
        StickerCategoriesModel model = new StickerCategoriesModel();
        model.id = 0;

        model.title = langHelper.getLangText(R.string.love);
        model.image = R.drawable.love;
        stickerCategoriesList.add(model);

        StickerCategoriesModel model1 = new StickerCategoriesModel();
        model1.id = 1;

        model1.title = langHelper.getLangText(R.string.valentine);
        model1.image = R.drawable.valentines;
        stickerCategoriesList.add(model1);

        StickerCategoriesModel model2 = new StickerCategoriesModel();
        model2.id = 2;

        model2.title = langHelper.getLangText(R.string.birthday);
        model2.image = R.drawable.birthday;
        stickerCategoriesList.add(model2);

        StickerCategoriesModel model3 = new StickerCategoriesModel();
        model3.id = 3;

        model3.title = langHelper.getLangText(R.string.emoji);
        model3.image = R.drawable.emoji;
        stickerCategoriesList.add(model3);

        StickerCategoriesModel model4 = new StickerCategoriesModel();
        model4.id = 4;

        model4.title = langHelper.getLangText(R.string.environment);
        model4.image = R.drawable.environment;
        stickerCategoriesList.add(model4);


    }

    /**
     * Replaces the stickers list with the drawables of one category and sets a new three-column
     * grid adapter. An id outside 0 to 4 leaves the list as it was and shows it again. Category 0
     * has 17 stickers, which fill 6 rows of 3.
     */
    private void loadSticker(int id) {
        switch (id) {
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
        GreetingStickerAdapter stickerAdapter = new GreetingStickerAdapter(this, stickers);
        rvSticker.setAdapter(stickerAdapter);
    }

    /**
     * Loads the drawable as a bitmap, then adds it as a sticker and unlocks the sticker view for
     * editing once it is ready.
     */
    private void addStickerItem(int resource) {

        Glide.with(this).asBitmap().load(resource).into(new CustomTarget<Bitmap>() {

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
     * Confirms leaving without saving. The dialog cannot be cancelled by back or an outside tap.
     * Yes finishes the activity and discards the edits; No only closes the dialog. A native ad is
     * placed in the dialog through Global.refreshAd.
     */
    private void showAlert() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_save, null);
        final AlertDialog deleteDialog = new AlertDialog.Builder(this).create();
        deleteDialog.setView(dialogView);
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout nativeAdView = dialogView.findViewById(R.id.native_ad_view);
        ((Global) getApplication()).refreshAd(this, nativeAdView);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvDesc = dialogView.findViewById(R.id.tvDesc);
        TextView tvNo = dialogView.findViewById(R.id.tvNo);
        TextView tvYes = dialogView.findViewById(R.id.tvYes);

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
     * Horizontal category strip; select holds the index of the highlighted category, starting at
     * 0.
     */
    public class GreetingStickerCategoryAdapter extends RecyclerView.Adapter<GreetingStickerCategoryAdapter.ViewHolder> {
        Context context;
        int select = 0;

        private ArrayList<StickerCategoriesModel> stickerCategorieslist;

        public GreetingStickerCategoryAdapter(Context context, ArrayList<StickerCategoriesModel> stickerCategorieslist) {
            this.stickerCategorieslist = stickerCategorieslist;
            this.context = context;
        }

        @Override
        public GreetingStickerCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sticker_cat, parent, false);
            return new GreetingStickerCategoryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GreetingStickerCategoryAdapter.ViewHolder holder, int position) {
            final StickerCategoriesModel stickerCategoriesModel = stickerCategorieslist.get(position);

            Glide.with(context).load(stickerCategoriesModel.image).into(holder.ivIcon);

            holder.tvTitle.setText(stickerCategoriesModel.title);


            // Each bind of the selected row calls loadSticker again, so redrawing the strip also
            // rebuilds the sticker grid for that category.
            if (select == position) {
                loadSticker(stickerCategoriesModel.id);
                holder.view.setVisibility(View.VISIBLE);
            } else {
                holder.view.setVisibility(View.GONE);
            }

            // Tapping a category moves the selection, loads its stickers, and redraws every row so
            // only the new one shows its marker view.
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            public ViewHolder(View itemView) {

                super(itemView);

                ivIcon = itemView.findViewById(R.id.ivIcon);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                llMain = itemView.findViewById(R.id.llMain);
                view = itemView.findViewById(R.id.view);

            }
        }
    }

    /**
     * Grid of sticker drawables. It holds the activity's stickers list itself, not a copy, so
     * loadSticker clearing and refilling that list changes what an earlier adapter reads.
     */
    public class GreetingStickerAdapter extends RecyclerView.Adapter<GreetingStickerAdapter.ViewHolder> {
        Context context;
        private ArrayList<Integer> stickerlist;

        public GreetingStickerAdapter(Context context, ArrayList<Integer> stickerlist) {
            this.stickerlist = stickerlist;
            this.context = context;
        }

        @Override
        public GreetingStickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sticker, parent, false);
            return new GreetingStickerAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GreetingStickerAdapter.ViewHolder holder, int position) {

            Glide.with(context).load(stickerlist.get(position)).into(holder.ivIcon);

            // A tap adds that drawable to the sticker view and closes the picker dialog.
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            public ViewHolder(View itemView) {

                super(itemView);

                ivIcon = itemView.findViewById(R.id.ivIcon);
            }
        }
    }

    /**
     * Mutable holder for a single int colour value.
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
}
