/*
 * Process-wide cache holding the last weather loaded for each city id. getWeatherMap returns the
 * live map, so callers read and write it directly, and a later put for the same id replaces the
 * earlier entry.
 */
package com.king.weather.data;

import com.king.weather.net.entity.WeatherDataEntity;

import java.util.HashMap;

/**
 * The last weather loaded for each city id.
 */
public class WeatherDataManager {
    private static WeatherDataManager instance;

    private final HashMap<Integer, WeatherDataEntity> weatherMap = new HashMap<>();

    public static synchronized WeatherDataManager getInstance() {
        if (instance == null) {
            instance = new WeatherDataManager();
        }
        return instance;
    }

    public HashMap<Integer, WeatherDataEntity> getWeatherMap() {
        return weatherMap;
    }
}
