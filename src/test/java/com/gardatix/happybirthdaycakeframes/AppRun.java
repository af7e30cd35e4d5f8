package com.gardatix.happybirthdaycakeframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a user would, from the launcher activity screen by screen,
 * and reads what the editors show.
 */
final class AppRun {

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private AppRun() {
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lifecycle of an activity that open() made. */
    static ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(activity);
    }

    /** Opens the screen that the activity started last. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    /** Runs the main looper, frames included, until the condition holds, giving background work time to end. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks the view of the list's row at the position, scrolling it into sight first. */
    static void clickRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** The bitmap that the editor's picture shows. */
    static Bitmap shown(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    /** A touch event with one or more fingers at the given x, y pairs. */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The bitmaps that the sticker layer draws. */
    static List<Bitmap> stickers(Activity editor) {
        List<Bitmap> drawn = new ArrayList<>();
        editor.findViewById(R.id.sticker_view).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn.add(bitmap);
            }
        });
        return drawn;
    }

    /** Saves the editor's picture, checks the file and that FullScreenActivity shows it, then leaves. */
    static void saveShowAndLeave(Activity editor, String folder, String key) {
        editor.findViewById(R.id.llSave).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Activity full = next(editor);

        File saved = new File(full.getIntent().getStringExtra("image"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(new File(pictures, folder), saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertEquals(key, full.getIntent().getStringExtra("key"));
        assertNotNull(((ImageView) full.findViewById(R.id.iv_image)).getDrawable());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    /** Saves where a file stands in the way of the folder: nothing is shown as saved, and the editor closes. */
    static void saveFailsAndCloses(Activity editor, String folder) throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        assertTrue(new File(pictures, folder).createNewFile());

        editor.findViewById(R.id.llSave).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());

        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertNotEquals(editor.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
    }

    /** The discard prompt, once it shows. */
    static AlertDialog discardPrompt() {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cancel_message),
                ((TextView) prompt.findViewById(R.id.tvDesc)).getText().toString());
        // The ad stand-in has no native ad to give, so its place is left out.
        View ad = prompt.findViewById(R.id.native_ad_view);
        AppRun.waitFor(() -> ad.getVisibility() == View.GONE);
        return prompt;
    }
}
