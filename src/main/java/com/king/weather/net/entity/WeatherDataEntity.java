/*
 * Temperatures are treated as Celsius by formatTemperature, and skycon selects the icon through
 * getWeatherIcon.
 */
package com.king.weather.net.entity;

import com.king.common.proguard.UnProguard;

/**
 * The current weather of one city.
 */
public class WeatherDataEntity implements UnProguard {
    public String city;
    public float temp;
    public float maxTemp;
    public float minTemp;
    public String skycon;
}
