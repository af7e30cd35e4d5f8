/** Stand-in for the FilePicker library, which is not served here: builds a request to the system image picker. */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Keeps four picker options in fields and passes them as extras when pickPhoto starts
 * FilePickerActivity for result. The setters that only return this ignore their arguments in this
 * stub, unlike the library, which applies them to the picker it shows.
 */
public class FilePickerBuilder {
    static final String EXTRA_MAX_COUNT = "droidninja.filepicker.MAX_COUNT";
    static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    static final String EXTRA_TITLE = "droidninja.filepicker.TITLE";
    static final String EXTRA_ORIENTATION = "droidninja.filepicker.ORIENTATION";

    private int maxCount = 1;
    private int theme;
    private String title;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /** A new builder each call. */
    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Preselection is not supported by the system picker. */
    public FilePickerBuilder setSelectedFiles(ArrayList<Uri> selectedFiles) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int styleRes) {
        this.theme = styleRes;
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        this.title = title;
        return this;
    }

    public FilePickerBuilder setImageSizeLimit(int sizeLimit) {
        return this;
    }

    public FilePickerBuilder setVideoSizeLimit(int sizeLimit) {
        return this;
    }

    public FilePickerBuilder setSpan(FilePickerConst.SPAN_TYPE spanType, int count) {
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder showGifs(boolean show) {
        return this;
    }

    public FilePickerBuilder showFolderView(boolean show) {
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean enable) {
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        return this;
    }

    public FilePickerBuilder withOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /** Starts FilePickerActivity for result with the kept options as extras. */
    public void pickPhoto(Activity context, int requestCode) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_THEME, theme);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        context.startActivityForResult(intent, requestCode);
    }
}
