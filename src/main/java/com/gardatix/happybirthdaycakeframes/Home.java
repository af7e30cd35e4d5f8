/*
 * Main menu screen: onCreate pads its root by the system bar insets, labels the three menu entries
 * with text from LangHelper, and wires each entry to start its screen. Every screen is started
 * with a bare intent and no result is awaited, so SingleFrames finds no "key" extra and its taps
 * go on to the portrait editor instead of returning a frame index.
 */
package com.gardatix.happybirthdaycakeframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Main menu: opens the frame picker, the greetings list and the wallpapers list.
 */
public class Home extends Activity {

    /**
     * Assigned in onCreate before any label is read; every label text comes from getLangText for
     * its string resource.
     */
    LangHelper langHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        langHelper = new LangHelper(this);
        ((TextView) findViewById(R.id.tv_portrait_frames)).setText(langHelper.getLangText(R.string.portrait_frame));
        ((TextView) findViewById(R.id.tv_greeting)).setText(langHelper.getLangText(R.string.greetings));
        ((TextView) findViewById(R.id.tv_wallpaper)).setText(langHelper.getLangText(R.string.wallpapers));

        findViewById(R.id.portrait_frames).setOnClickListener(v -> startActivity(new Intent(Home.this, SingleFrames.class)));
        findViewById(R.id.greetings).setOnClickListener(v -> startActivity(new Intent(Home.this, GreetingsActivity.class)));
        findViewById(R.id.wallpaper).setOnClickListener(v -> startActivity(new Intent(Home.this, Wallpaper.class)));
    }
}
