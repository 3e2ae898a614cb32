/*
 * Saves the chosen language as a Locale string in preferences and applies it to resources.
 * getLanguageIndex maps the saved string back to a position in LOCALES. applyLanguage turns that
 * position into a Locale and sets it on a copy of each Resources configuration. It runs at app
 * start and on every BaseActivity creation, so a saved change reaches screens created afterwards.
 */
package com.king.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.king.common.data.prefs.PreferenceHelper;

import java.util.Locale;

/**
 * The app's language. Indices match R.array.languages; index 0 follows the system and is saved as
 * Locale.ROOT.
 */
public class LanguageUtil {
    private static LanguageUtil instance;

    private static final Locale[] LOCALES = {
            Locale.ROOT,
            Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE,
            Locale.ENGLISH,
            Locale.JAPANESE,
            Locale.GERMAN,
            new Locale("ru")
    };

    public static synchronized LanguageUtil getInstance() {
        if (instance == null) {
            instance = new LanguageUtil();
        }
        return instance;
    }

    public int getLanguageIndex(Context context) {
        // A saved string that matches no entry falls back to index 0.
        String saved = PreferenceHelper.getString(context, "KEY_LANGUAGE", "");
        for (int i = 0; i < LOCALES.length; i++) {
            // Compares toString forms; e.g. SIMPLIFIED_CHINESE is saved as zh_CN and matches index
            // 1.
            if (LOCALES[i].toString().equals(saved)) {
                return i;
            }
        }
        return 0;
    }

    public Locale getLanguageByIndex(int index) {
        // index must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
        return LOCALES[index];
    }

    public void saveLanguage(Context context, Locale locale) {
        PreferenceHelper.putString(context, "KEY_LANGUAGE", locale.toString());
    }

    /**
     * Sets the saved language on the context's resources and on the application's.
     */
    public void applyLanguage(Context context) {
        int index = getLanguageIndex(context);
        // Index 0 takes the system's current locale from system resources, so an earlier change to
        // the app's own resources does not carry over.
        Locale locale = index == 0 ? Resources.getSystem().getConfiguration().locale : LOCALES[index];
        update(context.getResources(), locale);
        // The application's resources are updated too, so strings loaded through the application
        // context match the screen.
        update(context.getApplicationContext().getResources(), locale);
    }

    private void update(Resources resources, Locale locale) {
        // Copies the configuration so only the locale changes; updateConfiguration then applies it
        // to these resources.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
