/*
 * Builds the filter commands the editors apply by index. Each entry is a ColorMatrixCommand given
 * nine coefficients, and the last one gets its coefficients from hueRotation. The list is
 * unmodifiable, so its order fixes every index.
 */
package com.gardatix.happybirthdaycakeframes.graphics;

import com.gardatix.happybirthdaycakeframes.graphics.commands.ColorMatrixCommand;
import com.gardatix.happybirthdaycakeframes.graphics.commands.ImageProcessingCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The editors' filters, indexed as their constants: NO_EFFECT 0, BLACK_WHITE 1, SEPIA 2, HUE 3.
 */
public class CommandsPreset {

    /**
     * The first entry has ones on its diagonal and zeros elsewhere; adding or reordering entries
     * shifts the index of every later filter.
     */
    public static final List<ImageProcessingCommand> Preset = Collections.unmodifiableList(Arrays.asList(
            new ColorMatrixCommand(1, 0, 0, 0, 1, 0, 0, 0, 1),
            new ColorMatrixCommand(0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f),
            new ColorMatrixCommand(0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f),
            new ColorMatrixCommand(hueRotation(180))));

    /**
     * Luminance-keeping rotation of the hue by the given angle.
     */
    static float[] hueRotation(float degrees) {
        // At 180 degrees cos is -1 and sin is nearly 0, so the first coefficient is 0.213 - 0.787
        // = -0.574.
        float cos = (float) Math.cos(Math.toRadians(degrees));
        float sin = (float) Math.sin(Math.toRadians(degrees));
        float r = 0.213f, g = 0.715f, b = 0.072f;
        return new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b),
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b};
    }
}
