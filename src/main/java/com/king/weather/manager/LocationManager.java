/*
 * Holds one shared, in-memory list of LocationBean objects that the screens read and that
 * loadLocations refills from the location database.
 */
package com.king.weather.manager;

import com.king.weather.WeatherApplication;
import com.king.weather.bean.LocationBean;
import com.king.weather.db.dao.LocationDao;

import java.util.ArrayList;

/**
 * The locations the app shows: the device's own position first when known, then the saved cities.
 */
public class LocationManager {
    private static LocationManager instance;

    /**
     * Returned directly by getLocationList, so every caller sees, and can change, the same list.
     */
    private final ArrayList<LocationBean> locationList = new ArrayList<>();

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public ArrayList<LocationBean> getLocationList() {
        return locationList;
    }

    /**
     * Replaces the list with the saved cities.
     */
    public void loadLocations() {
        // Clearing before addAll makes repeated loads replace the content instead of appending
        // duplicates; the order follows queryAll.
        locationList.clear();
        locationList.addAll(LocationDao.getInstance(WeatherApplication.getInstance()).queryAll());
    }
}
