/*
 * Runs the card-list flow end to end for each subclass: from the home entry to a two-column list
 * of ten cards, a tap to the editor, then filters, stickers, text, touch, saving, rotation and
 * leaving. Subclasses pass four constructor values and report, through chosenIndex, the index the
 * list handed over. editorWithCard is the shared path to an editor whose card is already drawn.
 * Every test starts from the launcher.
 */
package com.gardatix.happybirthdaycakeframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatix.happybirthdaycakeframes.graphics.ImageProcessor;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs that the greetings and the wallpapers share: a list of ten cards and an editor for the
 * chosen one. Each subclass names its Home entry, its editor, its save folder and key.
 */
public abstract class CardListJobs {

    /**
     * Id of the view on the home screen that opens this subclass's list.
     */
    private final int homeEntry;
    private final Class<? extends Activity> editorClass;
    /**
     * Folder under the public Pictures directory that a save must write into; savedKey is the
     * "key" extra the full-screen viewer must receive.
     */
    private final String folder;
    private final String savedKey;

    CardListJobs(int homeEntry, Class<? extends Activity> editorClass, String folder, String savedKey) {
        this.homeEntry = homeEntry;
        this.editorClass = editorClass;
        this.folder = folder;
        this.savedKey = savedKey;
    }

    /** The index that the list hands to its editor. */
    abstract int chosenIndex();


    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so the LangPrefs flag and the image and camera permissions are in
     * place before the launcher starts.
     */
    @Before
    public void languageChosenAndMediaAllowed() {
        app.getSharedPreferences("LangPrefs", Context.MODE_PRIVATE).edit().putBoolean("isSelected", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    /**
     * The launcher's first started screen is taken as home; clicking homeEntry there must start
     * the list.
     */
    private Activity list() {
        Activity home = AppRun.next(AppRun.launch());
        home.findViewById(homeEntry).performClick();
        return AppRun.next(home);
    }

    /** The list, then a tap on the card at that index; the editor once its card shows. */
    Activity editorWithCard(int index) {
        Activity list = list();
        AppRun.clickRow(list.findViewById(R.id.rvFrame), index, R.id.rlMain);
        Activity editor = AppRun.next(list);
        // The card may still be loading when the editor opens; without this wait, AppRun.shown
        // would read a null drawable.
        AppRun.waitFor(() -> ((ImageView) editor.findViewById(R.id.image)).getDrawable() != null);
        return editor;
    }

    @Test
    public void listShowsTenThumbnailsInTwoColumnsAndATapOpensTheEditor() {
        Activity list = list();
        RecyclerView tiles = list.findViewById(R.id.rvFrame);
        assertEquals(10, tiles.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) tiles.getLayoutManager()).getSpanCount());
        // Waits until the second tile has a drawable, so the check covers loaded thumbnails and
        // not only bound rows.
        AppRun.waitFor(() -> tiles.findViewHolderForAdapterPosition(1) != null
                && ((ImageView) tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivImage)).getDrawable() != null);

        AppRun.clickRow(tiles, 6, R.id.rlMain);

        // The tap alone must already have set the chosen index, before the editor is opened.
        assertEquals(6, chosenIndex());
        Activity editor = AppRun.next(list);
        assertTrue(editorClass.isInstance(editor));
        AppRun.waitFor(() -> ((ImageView) editor.findViewById(R.id.image)).getDrawable() != null);
        // The same object, not just equal pixels: the editor hands its card bitmap itself to the
        // shared processor as the filter source.
        assertSame(AppRun.shown(editor), ImageProcessor.getInstance().getBitmap());
        assertFalse(list.isFinishing());
        list.findViewById(R.id.ivBack).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void cardButtonPicksAnotherCard() {
        Activity editor = editorWithCard(0);
        Bitmap first = AppRun.shown(editor);
        editor.findViewById(R.id.llFrame).performClick();
        Intent toList = shadowOf(editor).getNextStartedActivity();
        // The editor sends key "1"; with it, the tap below is expected to finish the list with a
        // result instead of opening another editor.
        assertEquals("1", toList.getStringExtra("key"));
        Activity list = AppRun.open(toList);

        AppRun.clickRow(list.findViewById(R.id.rvFrame), 3, R.id.rlMain);

        assertTrue(list.isFinishing());
        assertEquals(3, shadowOf(list).getResultIntent().getIntExtra("image", -1));
        assertEquals(3, chosenIndex());
        // The list's result is handed to the editor by hand, as the system would on return.
        shadowOf(editor).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // Compares identity, because the new card arrives as a different bitmap object.
        AppRun.waitFor(() -> AppRun.shown(editor) != first);
        assertSame(AppRun.shown(editor), ImageProcessor.getInstance().getBitmap());
    }

    @Test
    public void filtersStickersTextAndTouchWorkOnTheCard() {
        Activity editor = editorWithCard(2);
        editor.findViewById(R.id.llSticker).performClick();
        Dialog stickers = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, stickers.findViewById(R.id.dialog_progress_circular).getVisibility());
        RecyclerView categories = stickers.findViewById(R.id.rvStickerCategories);
        assertEquals(5, categories.getAdapter().getItemCount());
        AppRun.clickRow(categories, 3, R.id.llMain);
        AppRun.waitFor(() -> categories.findViewHolderForAdapterPosition(3) != null);
        TextView emoji = categories.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvTitle);
        assertEquals(app.getString(R.string.emoji), emoji.getText().toString());
        AppRun.clickRow(stickers.findViewById(R.id.rvSticker), 10, R.id.ivIcon);
        // One bitmap drawn on the sticker layer means exactly one sticker was added.
        AppRun.waitFor(() -> AppRun.stickers(editor).size() == 1);
        editor.findViewById(R.id.llSticker).performClick();
        // A second open shows the same five categories again; back then closes the dialog.
        assertEquals(5, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvStickerCategories)).getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.ivBack).performClick();

        editor.findViewById(R.id.llEffect).performClick();
        Gallery filters = editor.findViewById(R.id.filterGallery);
        filters.setSelection(2);
        AppRun.waitFor(() -> filters.getSelectedView() != null);
        // Position 2 is passed as both position and id; the gallery must have laid out its
        // selected view first.
        filters.performItemClick(filters.getSelectedView(), 2, 2);
        // Done once the picture shows the processor's newest result, the same object.
        AppRun.waitFor(() -> ImageProcessor.getInstance().getLastResultBitmap() == AppRun.shown(editor));

        editor.findViewById(R.id.llText).performClick();
        Activity text = AppRun.next(editor);
        // The editor is paused while the text screen is in front, as on a device; the typed text
        // is checked after the resume below.
        AppRun.controller(editor).pause();
        ((EditText) text.findViewById(R.id.editText)).setText("Many happy returns");
        text.findViewById(R.id.btn_ok).performClick();
        AppRun.controller(editor).resume();
        // The text becomes a second sticker beside the one added above.
        assertEquals(2, AppRun.stickers(editor).size());

        ImageView picture = editor.findViewById(R.id.image);
        picture.dispatchTouchEvent(AppRun.touch(MotionEvent.ACTION_DOWN, 50, 50));
        picture.dispatchTouchEvent(AppRun.touch(MotionEvent.ACTION_MOVE, 40, 80));
        Matrix moved = new Matrix();
        // A drag from (50, 50) to (40, 80) is a move of -10 in x and +30 in y.
        moved.postTranslate(-10, 30);
        assertEquals(moved, picture.getImageMatrix());
    }

    @Test
    public void savingWritesTheCardShowsItAndThenBackLeaves() {
        // Index 9 is the last of the ten cards.
        AppRun.saveShowAndLeave(editorWithCard(9), folder, savedKey);
    }

    @Test
    public void savingThatFailsShowsNoSavedCard() throws Exception {
        AppRun.saveFailsAndCloses(editorWithCard(9), folder);
    }

    @Test
    public void turningTheScreenShowsTheCardAgain() {
        Activity editor = editorWithCard(5);
        Bitmap card = AppRun.shown(editor);

        // recreate builds a new activity instance, as a configuration change would.
        Activity turned = AppRun.controller(editor).recreate().get();

        AppRun.waitFor(() -> ((ImageView) turned.findViewById(R.id.image)).getDrawable() != null);
        // sameAs compares size and pixels, since the recreated editor holds a new bitmap for the
        // same card.
        assertTrue(card.sameAs(AppRun.shown(turned)));
    }

    @Test
    public void leavingUnsavedClosesTheFilterStripThenAsks() {
        Activity editor = editorWithCard(1);
        editor.findViewById(R.id.llEffect).performClick();
        // The first back only hides the open filter strip; the prompt comes with the second.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.filterGallery).getVisibility());

        editor.onBackPressed();
        AlertDialog prompt = AppRun.discardPrompt();
        // No keeps the editor open; the next back asks again, and Yes finishes it.
        prompt.findViewById(R.id.tvNo).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        AppRun.discardPrompt().findViewById(R.id.tvYes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void listAndEditorShowABannerAsWideAsTheScreen() {
        Activity list = list();
        AppRun.clickRow(list.findViewById(R.id.rvFrame), 0, R.id.rlMain);
        Activity editor = AppRun.next(list);
        // On both screens the banner's width must equal the display's full pixel width.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        for (Activity screen : new Activity[]{list, editor}) {
            View banner = ((ViewGroup) screen.findViewById(R.id.adView)).getChildAt(0);
            assertTrue(banner instanceof AdView);
            assertEquals(width, banner.getMeasuredWidth());
        }
    }
}
