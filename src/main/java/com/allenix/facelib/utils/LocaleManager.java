package com.allenix.facelib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the SDK language (zh, en, km, my) to a context's configuration and remembers it.
 */
public class LocaleManager {
    private static final LocaleManager INSTANCE = new LocaleManager();
    private static final String KEY = "localeLanguage";

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Applies the saved language; used in attachBaseContext.
     */
    public Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    /**
     * Saves the language, then applies it.
     */
    public Context setNewLocale(Context context, String language) {
        SharedPreferencesUtils.setParam(context, KEY, language);
        return updateResources(context, language);
    }

    /**
     * The saved language, "en" when none was set.
     */
    public String getLanguage(Context context) {
        return (String) SharedPreferencesUtils.getParam(context, KEY, "en");
    }

    private Context updateResources(Context context, String language) {
        // A bare language code such as "zh" gives a locale with no country.
        Locale locale = new Locale(language);
        // Changes the process-wide default locale, which also affects formatting outside these
        // resources.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // Updates this context's resources in place; the returned context carries the same
        // configuration for attachBaseContext.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
