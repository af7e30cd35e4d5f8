package com.gardatix.happybirthdaycakeframes.graphics;

import android.graphics.Bitmap;

/**
 * Told by ImageProcessor on the main thread when a filter starts and when its result is ready.
 */
public interface ImageProcessorListener {
    void onProcessStart();

    void onProcessEnd(Bitmap bitmap);
}
