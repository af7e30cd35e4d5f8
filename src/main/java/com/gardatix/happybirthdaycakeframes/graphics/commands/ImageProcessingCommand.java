package com.gardatix.happybirthdaycakeframes.graphics.commands;

import android.graphics.Bitmap;

/**
 * One image filter: returns a new bitmap computed from the source, which stays unchanged.
 */
public interface ImageProcessingCommand {
    Bitmap process(Bitmap bitmap);
}
