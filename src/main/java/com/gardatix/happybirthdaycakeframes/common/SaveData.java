package com.gardatix.happybirthdaycakeframes.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the app's flags, kept in SharedPreferences.
 */
public class SaveData {

    private final SharedPreferences preferences;

    public SaveData(Context context) {
        preferences = context.getSharedPreferences("SaveData", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
