/*
 * Lets the user type text, optionally tap a pattern in a gallery, and press OK to hand a rendered
 * image to the editor through Global. onCreate clears Global's stored bytes first, so only OK
 * leaves a value. The pattern field is shared between the gallery click listener and renderText,
 * which draws the text over it. Blank text shows a toast and keeps the screen open.
 */
package com.gardatix.happybirthdaycakeframes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.ByteArrayOutputStream;

/**
 * Text tool of the editors. OK renders the typed text, over the picked background pattern if
 * any, to a PNG and hands its bytes to Global; cancel or back leaves no text behind.
 */
public class TextActivtiy extends Activity {

    EditText editText;
    /**
     * Last drawable tapped in the gallery, or null when none was tapped; then the text is drawn on
     * a transparent bitmap.
     */
    Drawable pattern;
    Global app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_activtiy);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        app = (Global) getApplication();
        // A text from an earlier visit must not come back if this one is left without OK.
        app.setTextId(null);
        LangHelper langHelper = new LangHelper(this);

        editText = findViewById(R.id.editText);
        editText.setHint(langHelper.getLangText(R.string.enter_your_text));

        Gallery patternGallery = findViewById(R.id.patternGallery);
        patternGallery.setAdapter(new ImageAdapter_Text(this));
        patternGallery.setOnItemClickListener((parent, view, position, id) -> pattern = ((ImageView) view).getDrawable());

        Button cancel = findViewById(R.id.btn_cancel);
        cancel.setText(langHelper.getLangText(R.string.cancel));
        cancel.setOnClickListener(v -> finish());

        Button ok = findViewById(R.id.btn_ok);
        ok.setText(langHelper.getLangText(R.string.ok));
        ok.setOnClickListener(v -> {
            String text = editText.getText().toString();
            // The trimmed text is only checked; the untrimmed text is rendered, so leading and
            // trailing spaces widen the image.
            if (text.trim().isEmpty()) {
                Toast.makeText(this, langHelper.getLangText(R.string.enter_your_text), Toast.LENGTH_SHORT).show();
                return;
            }
            app.setTextId(renderText(text));
            finish();
        });
    }

    private byte[] renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // 48 scaled by screen density, for example 144 px on a density-3 screen.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int padding = 16;
        // Width is the measured text truncated to whole pixels plus padding on both sides; for
        // text measuring 300.6 px it is 300 + 32 = 332. Height is the font's full top-to-bottom
        // extent plus both paddings.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * padding,
                metrics.bottom - metrics.top + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (pattern != null) {
            pattern.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            pattern.draw(canvas);
        }
        // metrics.top is negative, so a baseline at padding minus top puts the tallest glyphs
        // right at the padding line.
        canvas.drawText(text, padding, padding - metrics.top, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
