package com.gardatix.happybirthdaycakeframes;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a base context so that its resources use the language saved under "code" in "LangPrefs".
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        String code = context.getSharedPreferences("LangPrefs", Context.MODE_PRIVATE).getString("code", "en");
        Locale locale = new Locale(code);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
