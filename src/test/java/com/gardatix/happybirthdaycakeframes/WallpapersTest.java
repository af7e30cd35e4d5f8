/*
 * Reuses the CardListJobs checks for Home's wallpaper entry, its WallpaperEdit editor and the
 * position kept in Wallpaper.wallpaperPosition, and adds a test of the editor's frame strip.
 */
package com.gardatix.happybirthdaycakeframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest extends CardListJobs {

    public WallpapersTest() {
        super(R.id.wallpaper, WallpaperEdit.class, "Happy Birthday Cake Wallpapers", "2");
    }

    @Override
    int chosenIndex() {
        return Wallpaper.wallpaperPosition;
    }

    @Test
    public void frameButtonTogglesTheStripAndNoFrameClearsTheOverlay() {
        Activity editor = editorWithCard(4);
        View strip = editor.findViewById(R.id.frameGallery);
        ImageView overlay = editor.findViewById(R.id.frameImage);
        // The overlay starts with a drawable, so the later null check proves that the no-frame
        // button cleared it.
        overlay.setImageResource(R.drawable.b1);

        editor.findViewById(R.id.llBorder).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        editor.findViewById(R.id.iv_empty_border).performClick();
        assertNull(overlay.getDrawable());
        // Back with the strip open must hide both the strip and the no-frame button, as the
        // asserts below require.
        editor.onBackPressed();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.iv_empty_border).getVisibility());
    }
}
