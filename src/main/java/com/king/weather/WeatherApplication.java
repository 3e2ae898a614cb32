/*
 * Application class that exposes itself as a static instance for code without a context, and
 * applies the saved language when the process starts.
 */
package com.king.weather;

import android.app.Application;

import com.king.common.util.LanguageUtil;

public class WeatherApplication extends Application {
    private static WeatherApplication instance;

    public static WeatherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else can use getInstance; until then getInstance returns null.
        instance = this;
        LanguageUtil.getInstance().applyLanguage(this);
    }
}
