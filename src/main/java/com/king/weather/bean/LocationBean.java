/*
 * Plain data for one location, read and written field by field. LocationDao stores and restores
 * only sid, the names and the coordinates, so postion, location and isSelect come back from it at
 * their defaults.
 */
package com.king.weather.bean;

import com.king.common.proguard.UnProguard;

/**
 * A saved city, or the device's own position (sid 0, location 0).
 */
public class LocationBean implements UnProguard {
    public double latitude;
    public double longitude;
    public String country;
    public String province;
    public String city;
    public int sid;
    /**
     * Index in LocationManager's list when it was added.
     */
    public int postion;
    public int location;
    /**
     * Chosen for push messages.
     */
    public boolean isSelect;
}
