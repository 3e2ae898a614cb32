/*
 * Maps weather data to display values: a sky-condition code to an icon resource, and a Celsius
 * value to rounded text in the unit saved by the unit screen.
 */
package com.king.weather.util;

import com.king.common.data.prefs.PreferenceHelper;
import com.king.weather.R;
import com.king.weather.WeatherApplication;

public class WeatherUtils {
    /**
     * The icon for a sky condition such as "CLEAR_DAY" or "PARTLY_CLOUDY_NIGHT".
     */
    public static int getWeatherIcon(String skycon) {
        // Order matters. CLEAR is tested by prefix before CLOUDY by substring, so
        // "PARTLY_CLOUDY_DAY" gets the cloudy icon. RAIN and SNOW must match exactly, and anything
        // else, such as "LIGHT_RAIN", falls to the default.
        if (skycon.startsWith("CLEAR")) {
            return R.drawable.weather_clear;
        } else if (skycon.contains("CLOUDY")) {
            return R.drawable.weather_cloudy;
        } else if (skycon.equals("RAIN")) {
            return R.drawable.weather_rain;
        } else if (skycon.equals("SNOW")) {
            return R.drawable.weather_snow;
        }
        return R.drawable.weather_other;
    }

    /**
     * A Celsius temperature in the unit chosen on the unit screen, e.g. "23°C" or "73°F".
     */
    public static String formatTemperature(float celsius) {
        if (PreferenceHelper.getInt(WeatherApplication.getInstance(), "KEY_TEMPERATURE_UNIT", 0) == 1) {
            // Example: 23°C gives 23 * 9 / 5 + 32 = 73.4, which rounds to 73°F.
            return Math.round(celsius * 9 / 5 + 32) + "°F";
        }
        // Math.round rounds halves upward, so 22.5 shows as 23°C and -2.5 as -2°C.
        return Math.round(celsius) + "°C";
    }
}
