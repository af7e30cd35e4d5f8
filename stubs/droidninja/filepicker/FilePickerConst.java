/** Stand-in for the FilePicker library, which is not served here: result key and span types. */
package droidninja.filepicker;

public class FilePickerConst {
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";

    public enum SPAN_TYPE {
        FOLDER_SPAN,
        DETAIL_SPAN
    }
}
