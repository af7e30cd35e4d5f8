/*
 * Drives the single-portrait frame flow from the launcher: a grid of sixty frames, an editor for
 * the chosen one, and a photo picked through the file picker. The in-test Media provider answers
 * the picker's media lookup. Every test starts from home. pickPhoto is the shared way to put a
 * real PNG under the frame; the tests then check gestures, borders, filters, stickers, text,
 * saving, leaving, a denied permission and the banners. The static Media.path and the shared
 * ImageProcessor carry state between steps.
 */
package com.gardatix.happybirthdaycakeframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatix.happybirthdaycakeframes.graphics.CommandsPreset;
import com.gardatix.happybirthdaycakeframes.graphics.ImageProcessor;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import droidninja.filepicker.FilePickerActivity;

/**
 * Robolectric supplies the Android classes, resources and activity lifecycle these tests drive on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    /**
     * Holds the PNG files written for picked photos; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    /** MediaStore's images: the picked content Uri names the file in its DATA column. */
    public static class Media extends ContentProvider {
        /**
         * The file path that every query answers with; pickPhoto sets it just before each pick, so
         * the latest written photo is returned.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Only query returns real data; the rest return fixed values, and getType always reports
         * PNG.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Runs before each test, so the LangPrefs flag, the Media provider and the permissions are in
     * place before the launcher starts.
     */
    @Before
    public void languageChosenAndMediaAllowed() {
        app.getSharedPreferences("LangPrefs", Context.MODE_PRIVATE).edit().putBoolean("isSelected", true).commit();
        // Registers Media under MediaStore's authority, so resolver calls for MediaStore Uris in
        // this test reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // What Android 13 and later grant: media access, not the old storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    /** Home, then its frames entry. */
    private Activity picker() {
        // The launcher's first started screen is taken as home, whose portrait_frames entry must
        // start the picker.
        Activity home = AppRun.next(AppRun.launch());
        home.findViewById(R.id.portrait_frames).performClick();
        return AppRun.next(home);
    }

    /** The frame picker, then a tap on the frame with that number. */
    private Activity editorWithFrame(int number) throws Exception {
        Activity picker = picker();
        // Frame ids follow R.id.frameN and are found by reflection; a number with no such field
        // throws NoSuchFieldException.
        picker.findViewById(R.id.class.getField("frame" + number).getInt(null)).performClick();
        return AppRun.next(picker);
    }

    /** Picks a photo of that size through the file picker, as a user would. */
    private void pickPhoto(Activity editor, int width, int height) throws Exception {
        File photo = folder.newFile();
        // Writes a real all-black PNG of the given size, so the app decodes true dimensions.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        Media.path = photo.getPath();
        editor.findViewById(R.id.llAddImage).performClick();
        // The add-image tap must start the file picker, and its intent is opened as a real
        // activity.
        Intent toPicker = shadowOf(editor).getNextStartedActivity();
        Activity filePicker = AppRun.open(toPicker);
        Intent toGallery = shadowOf(filePicker).getNextStartedActivity();
        // The file picker in turn asks the system gallery with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, toGallery.getAction());
        // Answers the gallery with a MediaStore image Uri; the row id does not matter, since Media
        // ignores it.
        shadowOf(filePicker).receiveResult(toGallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertTrue(filePicker.isFinishing());
        // The picker's own result code and data are forwarded to the editor, as the system would
        // on return.
        shadowOf(editor).receiveResult(toPicker, shadowOf(filePicker).getResultCode(), shadowOf(filePicker).getResultIntent());
    }

    @Test
    public void pickerShowsSixtyFramesAndATapOpensTheEditorWithIt() throws Exception {
        Activity picker = picker();
        // Each of frame1 to frame60 must show the drawable with the same number.
        for (int n = 1; n <= 60; n++) {
            ImageView frame = picker.findViewById(R.id.class.getField("frame" + n).getInt(null));
            assertEquals(R.drawable.class.getField("frame" + n).getInt(null), shadowOf(frame.getDrawable()).getCreatedFromResId());
        }
        picker.findViewById(R.id.frame23).performClick();

        Activity editor = AppRun.next(picker);
        assertTrue(editor instanceof SinglePortraitEditActivity);
        // Frame 23 is stored as position 22, because the position is zero-based.
        assertEquals(22, SingleFrames.framePosition);
        ImageView frame = editor.findViewById(R.id.ivFrame);
        assertEquals(R.drawable.frame23, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void frameButtonPicksAnotherFrameForTheEditor() throws Exception {
        Activity editor = editorWithFrame(3);
        editor.findViewById(R.id.llFrame).performClick();
        Intent toPicker = shadowOf(editor).getNextStartedActivity();
        // The editor sends key "1"; with it, the tap on frame60 is expected to finish the picker
        // with image = 59, again zero-based, instead of opening another editor.
        assertEquals("1", toPicker.getStringExtra("key"));
        Activity picker = AppRun.open(toPicker);

        picker.findViewById(R.id.frame60).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(59, shadowOf(picker).getResultIntent().getIntExtra("image", -1));
        shadowOf(editor).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ImageView frame = editor.findViewById(R.id.ivFrame);
        assertEquals(R.drawable.frame60, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickedPhotoShowsUnderTheFrameDecodedSmallerWhenBiggerThanTheScreen() throws Exception {
        Activity editor = editorWithFrame(1);
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = editor.getResources().getDisplayMetrics().heightPixels;

        pickPhoto(editor, 4000, 3000);
        // The add prompt is hidden once a photo is placed.
        assertEquals(View.GONE, editor.findViewById(R.id.llAdd).getVisibility());
        // The sample size is the photo's long side over the matching screen side, rounded. For
        // example, 4000 px wide on a 400 px wide screen gives inSampleSize=10. Robolectric's
        // bitmap description records the decode options that were used.
        assertTrue(shadowOf(AppRun.shown(editor)).getDescription().endsWith("inSampleSize=" + Math.round(4000f / screenWidth)));
        // The decoded photo is, by identity, the processor's source.
        assertSame(AppRun.shown(editor), ImageProcessor.getInstance().getBitmap());

        pickPhoto(editor, 3000, 4000);
        assertTrue(shadowOf(AppRun.shown(editor)).getDescription().endsWith("inSampleSize=" + Math.round(4000f / screenHeight)));

        pickPhoto(editor, screenWidth, screenHeight);
        // A photo exactly the screen's size is decoded at full size, with no sample size at all.
        assertFalse(shadowOf(AppRun.shown(editor)).getDescription().contains("inSampleSize"));
    }

    @Test
    public void savingWithoutAPhotoAsksForOne() throws Exception {
        Activity editor = editorWithFrame(1);
        // getNextStartedActivity also removes the intent it returns, so the save check below only
        // sees screens started after this point.
        editor.findViewById(R.id.llAdd).performClick();
        assertEquals(FilePickerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.findViewById(R.id.llSave).performClick();

        // Without a photo, saving stops at a toast and starts nothing.
        assertEquals(app.getString(R.string.please_select_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void oneFingerMovesThePhotoTwoFingersZoomAndRotateIt() throws Exception {
        Activity editor = editorWithFrame(1);
        pickPhoto(editor, 300, 300);
        ImageView photo = editor.findViewById(R.id.image);

        photo.dispatchTouchEvent(AppRun.touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A one-finger drag from (10, 10) to (30, 50) moves the photo by (20, 40).
        photo.dispatchTouchEvent(AppRun.touch(MotionEvent.ACTION_MOVE, 30, 50));
        photo.dispatchTouchEvent(AppRun.touch(MotionEvent.ACTION_UP, 30, 50));
        Matrix expected = new Matrix();
        expected.postTranslate(20, 40);
        assertEquals(expected, photo.getImageMatrix());

        // Fingers 100 px apart on a line at 180 degrees end 200 px apart at -90 degrees.
        photo.dispatchTouchEvent(AppRun.touch(MotionEvent.ACTION_DOWN, 0, 0));
        // The second finger goes down as pointer index 1, encoded into the action's pointer-index
        // bits.
        photo.dispatchTouchEvent(AppRun.touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 0, 100, 0));
        photo.dispatchTouchEvent(AppRun.touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        // A distance of 100 growing to 200 gives scale 2 about the start midpoint (50, 0). The
        // rotation is -90 minus 180, that is -270, about the view centre. Both are applied after
        // the earlier drag.
        expected.postScale(2, 2, 50, 0);
        expected.postRotate(-270, photo.getMeasuredWidth() / 2, photo.getMeasuredHeight() / 2);
        assertEquals(expected, photo.getImageMatrix());
    }

    @Test
    public void bordersGoOverThePhotoAndNoBorderTakesThemAway() throws Exception {
        Activity editor = editorWithFrame(1);
        RecyclerView strip = editor.findViewById(R.id.frameGallery);
        ImageView border = editor.findViewById(R.id.frameImage);

        editor.findViewById(R.id.llBorder).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_empty_border).getVisibility());
        // The border strip holds seven entries; viewId 0 makes clickRow tap row 4's whole view.
        assertEquals(7, strip.getAdapter().getItemCount());
        AppRun.clickRow(strip, 4, 0);
        // The border image is set after the tap, hence the wait.
        AppRun.waitFor(() -> border.getDrawable() != null);

        editor.findViewById(R.id.iv_empty_border).performClick();
        // The no-border button clears the border at once.
        assertNull(border.getDrawable());
        editor.findViewById(R.id.llBorder).performClick();
        // A second tap on the border button hides the strip; either GONE or INVISIBLE passes.
        assertNotEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void tappingAFilterShowsItsResultOfThePhoto() throws Exception {
        Activity editor = editorWithFrame(1);
        pickPhoto(editor, 300, 300);
        Gallery filters = editor.findViewById(R.id.filterGallery);

        editor.findViewById(R.id.llEffect).performClick();
        Bitmap photo = AppRun.shown(editor);
        assertEquals(View.VISIBLE, filters.getVisibility());
        // The gallery has one entry per preset.
        assertEquals(CommandsPreset.Preset.size(), filters.getCount());
        AppRun.waitFor(() -> filters.getChildCount() > 1);
        // Gallery child indices start at the first visible position, so 1 -
        // getFirstVisiblePosition is the child for adapter position 1.
        filters.performItemClick(filters.getChildAt(1 - filters.getFirstVisiblePosition()), 1, 1);

        AppRun.waitFor(() -> AppRun.shown(editor) != photo);
        // The picture shows the filter's result while the processor's source stays the unfiltered
        // photo, so a later filter also starts from the photo.
        assertSame(ImageProcessor.getInstance().getLastResultBitmap(), AppRun.shown(editor));
        assertSame(photo, ImageProcessor.getInstance().getBitmap());
    }

    @Test
    public void chosenStickerIsAddedToThePicture() throws Exception {
        Activity editor = editorWithFrame(1);
        editor.findViewById(R.id.llSticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView categories = dialog.findViewById(R.id.rvStickerCategories);
        RecyclerView stickers = dialog.findViewById(R.id.rvSticker);
        assertEquals(5, categories.getAdapter().getItemCount());
        AppRun.waitFor(() -> stickers.getAdapter() != null);
        // Before any category is tapped the sticker list holds 17 entries; after category 2 it
        // holds 15.
        assertEquals(17, stickers.getAdapter().getItemCount());

        AppRun.clickRow(categories, 2, R.id.llMain);
        assertEquals(15, stickers.getAdapter().getItemCount());
        AppRun.clickRow(stickers, 3, R.id.ivIcon);

        // Picking a sticker closes the dialog and puts one bitmap on the sticker layer.
        assertFalse(dialog.isShowing());
        AppRun.waitFor(() -> AppRun.stickers(editor).size() == 1);
    }

    @Test
    public void typedTextComesBackAsAStickerAndCancelAddsNone() throws Exception {
        Activity editor = editorWithFrame(1);
        editor.findViewById(R.id.llText).performClick();
        Activity text = AppRun.next(editor);
        // The editor is paused while the text screen is in front, as on a device, and resumed
        // before its stickers are counted.
        AppRun.controller(editor).pause();
        text.findViewById(R.id.btn_ok).performClick();
        // OK with an empty field only shows a toast and keeps the text screen open.
        assertEquals(app.getString(R.string.enter_your_text), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        ((EditText) text.findViewById(R.id.editText)).setText("Happy birthday");
        text.findViewById(R.id.btn_ok).performClick();
        assertTrue(text.isFinishing());
        AppRun.controller(editor).resume();
        assertEquals(1, AppRun.stickers(editor).size());
        // Global is the application object. After OK it holds a text id; after cancel it is null
        // again, and no second sticker is added.
        assertNotNull(((Global) app).getTextId());

        editor.findViewById(R.id.llText).performClick();
        text = AppRun.next(editor);
        AppRun.controller(editor).pause();
        ((EditText) text.findViewById(R.id.editText)).setText("Not this one");
        text.findViewById(R.id.btn_cancel).performClick();
        assertTrue(text.isFinishing());
        AppRun.controller(editor).resume();
        assertNull(((Global) app).getTextId());
        assertEquals(1, AppRun.stickers(editor).size());
    }

    @Test
    public void savingWritesThePictureShowsItAndThenBackLeaves() throws Exception {
        Activity editor = editorWithFrame(1);
        pickPhoto(editor, 300, 300);

        AppRun.saveShowAndLeave(editor, "Happy Birthday Portrait Frames", "1");
    }

    @Test
    public void savingThatFailsShowsNoSavedPicture() throws Exception {
        Activity editor = editorWithFrame(1);
        pickPhoto(editor, 300, 300);

        AppRun.saveFailsAndCloses(editor, "Happy Birthday Portrait Frames");
    }

    @Test
    public void leavingUnsavedAsksFirstNoStaysYesLeaves() throws Exception {
        Activity editor = editorWithFrame(1);
        editor.findViewById(R.id.llBorder).performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.frameGallery).getVisibility());
        // The first back only closes the border strip and shows no prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        editor.onBackPressed();
        AlertDialog prompt = AppRun.discardPrompt();
        prompt.findViewById(R.id.tvNo).performClick();
        // No only dismisses the prompt, and the editor stays open.
        assertFalse(prompt.isShowing());
        assertFalse(editor.isFinishing());

        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, where its navigation button sits; that
        // must raise the same prompt as back.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        AppRun.discardPrompt().findViewById(R.id.tvYes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void deniedMediaPermissionOffersTheSettings() throws Exception {
        // Denied before the editor opens, so the editor asks for it when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity editor = editorWithFrame(1);
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // Removes any screen started so far, so the read below sees only what the denial starts.
        shadowOf(editor).getNextStartedActivity();

        // Answers as if the first requested permission was denied and the second granted.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The denial is answered with a dialog titled permissions_required, whose positive button
        // leads to settings.
        assertEquals(app.getString(R.string.permissions_required), shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main thread, so the settings screen is started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent opens this app's own details page through a package: Uri.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void pickerAndEditorShowABannerAsWideAsTheScreen() throws Exception {
        Activity editor = editorWithFrame(1);
        // The picker is built directly to read its ad container; setup still takes it through
        // create, start and resume.
        Activity picker = Robolectric.buildActivity(SingleFrames.class).setup().get();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        for (ViewGroup container : new ViewGroup[]{picker.findViewById(R.id.ad_view_container), editor.findViewById(R.id.adView)}) {
            View banner = container.getChildAt(0);
            assertTrue(banner instanceof AdView);
            assertEquals(width, banner.getMeasuredWidth());
            // The banner must also have been measured with a positive height, not only stretched
            // to full width.
            assertTrue(banner.getMeasuredHeight() > 0);
        }
    }
}
