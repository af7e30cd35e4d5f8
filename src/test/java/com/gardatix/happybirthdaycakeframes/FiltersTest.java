/*
 * Checks the filter presets on a two-pixel bitmap, comparing the exact ARGB values each preset
 * returns.
 */
package com.gardatix.happybirthdaycakeframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;

import com.gardatix.happybirthdaycakeframes.graphics.CommandsPreset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric so that Bitmap pixel reads and writes work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /** An opaque brick red pixel and a half transparent white one, through preset i. */
    private static int[] filtered(int preset) {
        Bitmap source = Bitmap.createBitmap(new int[]{0xFFC83214, 0x80FFFFFF}, 2, 1, Bitmap.Config.ARGB_8888);
        Bitmap result = CommandsPreset.Preset.get(preset).process(source);
        // Each preset must return a new bitmap, not the source.
        assertNotSame(source, result);
        int[] pixels = new int[2];
        result.getPixels(pixels, 0, 2, 0, 0, 2, 1);
        return pixels;
    }

    @Test
    public void presetsKeepTheColoursTurnThemGreySepiaOrTheOppositeHueAndKeepAlpha() {
        // In every expected pair the alpha bytes stay FF and 80. Only colour bytes change, and
        // white keeps all its channels except under sepia, where blue drops.
        assertArrayEquals(new int[]{0xFFC83214, 0x80FFFFFF}, filtered(SinglePortraitEditActivity.NO_EFFECT));
        assertArrayEquals(new int[]{0xFF5B5B5B, 0x80FFFFFF}, filtered(SinglePortraitEditActivity.BLACK_WHITE));
        assertArrayEquals(new int[]{0xFF796B54, 0x80FFFFEF}, filtered(SinglePortraitEditActivity.SEPIA));
        assertArrayEquals(new int[]{0xFF006E8C, 0x80FFFFFF}, filtered(SinglePortraitEditActivity.HUE));
    }
}
