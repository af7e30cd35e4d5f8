package com.gardatix.happybirthdaycakeframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.gardatix.happybirthdaycakeframes.graphics.ImageProcessor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import droidninja.filepicker.FilePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    /** MediaStore's images: the picked content Uri names the file in its DATA column. */
    public static class Media extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void languageChosen() {
        app.getSharedPreferences("LangPrefs", Context.MODE_PRIVATE).edit().putBoolean("isSelected", true).commit();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    /** Home, its frames entry, then a tap on the frame with that number. */
    private Activity editorWithFrame(int number) throws Exception {
        Activity home = AppRun.next(AppRun.launch());
        home.findViewById(R.id.portrait_frames).performClick();
        Activity picker = AppRun.next(home);
        picker.findViewById(R.id.class.getField("frame" + number).getInt(null)).performClick();
        return AppRun.next(picker);
    }

    /** Picks a photo of that size through the file picker, as a user would. */
    private void pickPhoto(Activity editor, int width, int height) throws Exception {
        File photo = folder.newFile();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        Media.path = photo.getPath();
        editor.findViewById(R.id.llAddImage).performClick();
        Intent toPicker = shadowOf(editor).getNextStartedActivity();
        Activity filePicker = AppRun.open(toPicker);
        Intent toGallery = shadowOf(filePicker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, toGallery.getAction());
        shadowOf(filePicker).receiveResult(toGallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertTrue(filePicker.isFinishing());
        shadowOf(editor).receiveResult(toPicker, shadowOf(filePicker).getResultCode(), shadowOf(filePicker).getResultIntent());
    }

    private static Bitmap shown(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void pickerShowsSixtyFramesAndATapOpensTheEditorWithIt() throws Exception {
        Activity home = AppRun.next(AppRun.launch());
        home.findViewById(R.id.portrait_frames).performClick();
        Activity picker = AppRun.next(home);
        for (int n = 1; n <= 60; n++) {
            ImageView frame = picker.findViewById(R.id.class.getField("frame" + n).getInt(null));
            assertEquals(R.drawable.class.getField("frame" + n).getInt(null), shadowOf(frame.getDrawable()).getCreatedFromResId());
        }
        picker.findViewById(R.id.frame23).performClick();

        Activity editor = AppRun.next(picker);
        assertTrue(editor instanceof SinglePortraitEditActivity);
        assertEquals(22, SingleFrames.framePosition);
        ImageView frame = editor.findViewById(R.id.ivFrame);
        assertEquals(R.drawable.frame23, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void frameButtonPicksAnotherFrameForTheEditor() throws Exception {
        Activity editor = editorWithFrame(3);
        editor.findViewById(R.id.llFrame).performClick();
        Intent toPicker = shadowOf(editor).getNextStartedActivity();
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
        assertEquals(View.GONE, editor.findViewById(R.id.llAdd).getVisibility());
        assertTrue(shadowOf(shown(editor)).getDescription().endsWith("inSampleSize=" + Math.round(4000f / screenWidth)));
        assertSame(shown(editor), ImageProcessor.getInstance().getBitmap());

        pickPhoto(editor, 3000, 4000);
        assertTrue(shadowOf(shown(editor)).getDescription().endsWith("inSampleSize=" + Math.round(4000f / screenHeight)));

        pickPhoto(editor, screenWidth, screenHeight);
        assertFalse(shadowOf(shown(editor)).getDescription().contains("inSampleSize"));
    }

    @Test
    public void savingWithoutAPhotoAsksForOne() throws Exception {
        Activity editor = editorWithFrame(1);
        editor.findViewById(R.id.llAdd).performClick();
        assertEquals(FilePickerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.findViewById(R.id.llSave).performClick();

        assertEquals(app.getString(R.string.please_select_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
