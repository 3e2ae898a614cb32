/*
 * Reads the newest last-known position among the enabled location providers and hands it to a
 * callback on the calling thread, as a LocationBean named with the current-location string.
 * Nothing is requested from the providers, so a device with no stored position always gets
 * onFailure. One shared instance is created lazily.
 */
package com.king.weather.location;

import android.content.Context;
import android.location.Location;

import com.king.weather.R;
import com.king.weather.WeatherApplication;
import com.king.weather.bean.LocationBean;

/**
 * Finds the device's position from Android's location service (its last known fix).
 */
public class LocationLoader {
    private static LocationLoader instance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized LocationLoader getInstance() {
        if (instance == null) {
            instance = new LocationLoader();
        }
        return instance;
    }

    /**
     * Answers onSuccess with the position (sid 0) or onFailure when there is no fix or no
     * permission.
     */
    public void requestLocation(LocationCallback callback) {
        Location fix = null;
        try {
            android.location.LocationManager manager = (android.location.LocationManager)
                    WeatherApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, and the reading with the largest
            // getTime wins. For example, gps at 1000 and network at 2000 gives network. Equal
            // times keep the earlier provider, because the comparison is strict.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            // A missing location permission surfaces here and is treated the same as having no
            // reading.
            fix = null;
        }
        if (fix == null) {
            callback.onFailure();
            return;
        }
        LocationBean locationBean = new LocationBean();
        locationBean.latitude = fix.getLatitude();
        locationBean.longitude = fix.getLongitude();
        locationBean.city = WeatherApplication.getInstance().getString(R.string.location_current);
        callback.onSuccess(locationBean);
    }

    public interface LocationCallback {
        void onSuccess(LocationBean locationBean);

        void onFailure();
    }
}
