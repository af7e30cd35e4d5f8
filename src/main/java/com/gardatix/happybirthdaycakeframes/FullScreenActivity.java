/*
 * Shows a saved image full screen: onCreate pads the root by the system bar insets, then reads the
 * file path from the "image" extra, decodes that file into a bitmap and sets it on the image view.
 */
package com.gardatix.happybirthdaycakeframes;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Shows the image an editor has just saved. The extra "image" is the saved file's path.
 */
public class FullScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        ImageView imageView = findViewById(R.id.iv_image);
        // The file is decoded at full size; if it cannot be decoded, decodeFile returns null and
        // the view shows no image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image")));
    }
}
