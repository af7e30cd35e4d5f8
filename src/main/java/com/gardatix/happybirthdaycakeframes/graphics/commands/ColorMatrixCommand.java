/*
 * Builds a new ARGB_8888 bitmap whose red, green and blue each come from a linear mix of the
 * source pixel's three channels, clamped to 0..255, with alpha copied through.
 */
package com.gardatix.happybirthdaycakeframes.graphics.commands;

import android.graphics.Bitmap;

/**
 * Maps each pixel's red, green and blue through a 3x3 matrix (row-major), keeping its alpha.
 */
public class ColorMatrixCommand implements ImageProcessingCommand {

    private final float[] matrix;

    public ColorMatrixCommand(float... matrix) {
        this.matrix = matrix;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            pixels[i] = (color & 0xFF000000)
                    | channel(r, g, b, 0) << 16 | channel(r, g, b, 3) << 8 | channel(r, g, b, 6);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Row is the index of the row's first coefficient: 0 for red, 3 for green, 6 for blue. For
     * r=200, g=50, b=20 and coefficients 0.5, 0.5, 0.5 it gives 135. Sums below 0 become 0 and
     * sums above 255 become 255. Blue reads matrix[8], so fewer than nine entries throw
     * ArrayIndexOutOfBoundsException.
     */
    private int channel(int r, int g, int b, int row) {
        int value = Math.round(matrix[row] * r + matrix[row + 1] * g + matrix[row + 2] * b);
        return Math.max(0, Math.min(255, value));
    }
}
