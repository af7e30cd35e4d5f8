/*
 * Holds one shared source bitmap and runs filter commands over it on a background thread, keeping
 * the newest result. Callers set the source with setBitmap, register a listener, then call
 * runCommand. The listener hears of the start and of the result on the main thread, and
 * getLastResultBitmap returns that same result afterwards.
 */
package com.gardatix.happybirthdaycakeframes.graphics;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gardatix.happybirthdaycakeframes.graphics.commands.ImageProcessingCommand;

/**
 * Runs filters on the editors' source bitmap off the main thread and keeps the last result.
 */
public class ImageProcessor {

    private static ImageProcessor instance;
    private Bitmap bitmap;
    private Bitmap lastResultBitmap;
    private ImageProcessorListener listener;

    /**
     * Creates the shared instance on first use; synchronized so two threads cannot both see null
     * and make two.
     */
    public static synchronized ImageProcessor getInstance() {
        if (instance == null) {
            instance = new ImageProcessor();
        }
        return instance;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getLastResultBitmap() {
        return lastResultBitmap;
    }

    public void setProcessListener(ImageProcessorListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while there is no source bitmap.
     */
    public void runCommand(ImageProcessingCommand command) {
        if (bitmap == null) {
            return;
        }
        // The source is handed to execute, so a setBitmap call made while the filter runs does not
        // change what this run reads.
        new AsyncTask<Bitmap, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                if (listener != null) {
                    listener.onProcessStart();
                }
            }

            @Override
            protected Bitmap doInBackground(Bitmap... source) {
                return command.process(source[0]);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Stored before the listener is told, so a listener that calls getLastResultBitmap
                // gets this same result.
                lastResultBitmap = result;
                if (listener != null) {
                    listener.onProcessEnd(result);
                }
            }
        }.execute(bitmap);
    }
}
