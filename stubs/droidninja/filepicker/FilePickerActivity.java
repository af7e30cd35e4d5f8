/** Stand-in for the FilePicker library, which is not served here: hands on to the system image picker. */
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {
    private static final int REQUEST_SYSTEM_PICK = 1;

    private int maxCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent extras = getIntent();
        int theme = extras.getIntExtra(FilePickerBuilder.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, extras.getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 1));
        String title = extras.getStringExtra(FilePickerBuilder.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        setRequestedOrientation(extras.getIntExtra(FilePickerBuilder.EXTRA_ORIENTATION,
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));

        // This stub opens the system image picker and returns its pick as the result, where the
        // library's activity shows its own photo grid.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            startActivityForResult(pick, REQUEST_SYSTEM_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> picked = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && picked.size() < maxCount; i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) {
                        picked.add(uri);
                    }
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA, picked));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
