/*
 * Applies the language code saved under "code" in the LangPrefs preferences, with "en" as the
 * default, to the context's resources, then serves strings from them in that language.
 */
package com.gardatix.happybirthdaycakeframes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LangHelper {

    Resources resources;

    public LangHelper(Context context) {

        resources = context.getResources();

        Configuration configuration = resources.getConfiguration();

        SharedPreferences sharedPref = context.getSharedPreferences(
                "LangPrefs", Context.MODE_PRIVATE);
        
        configuration.locale = new Locale(sharedPref.getString("code", "en"));
        
        // This changes the Resources object itself, so other lookups through the same context also
        // resolve in the chosen language.
        resources.updateConfiguration(configuration, null);
        
    }

    public String getLangText(int resId) {
        return resources.getString(resId);
    }

}
