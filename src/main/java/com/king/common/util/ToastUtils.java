/*
 * Shows short toasts through the application context, so WeatherApplication.onCreate must have
 * run. The resource-id form looks up the text first.
 */
package com.king.common.util;

import android.widget.Toast;

import com.king.weather.WeatherApplication;

public class ToastUtils {
    public static void show(int resId) {
        show(WeatherApplication.getInstance().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(WeatherApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
