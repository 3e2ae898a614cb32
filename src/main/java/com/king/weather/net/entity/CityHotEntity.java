/*
 * Turns the hot-city JSON array into a list of CityEntity objects. Each object is read field by
 * field with org.json's opt getters, so absent fields take defaults instead of failing.
 */
package com.king.weather.net.entity;

import com.king.common.proguard.UnProguard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one CityEntity per array element, in array order. If an element is not an object, a
 * JSONException is thrown.
 */
public class CityHotEntity implements UnProguard {
    /**
     * Never null after construction; an empty array gives an empty list.
     */
    public ArrayList<CityEntity> data;

    public CityHotEntity(JSONArray jsonArray) throws JSONException {
        data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            data.add(new CityEntity(jsonArray.getJSONObject(i)));
        }
    }

    public static class CityEntity implements UnProguard {
        public int sid;
        public String city;
        public String state;
        public String country;
        public String subLocality;
        public double latitude;
        public double longitude;
        public double temp;
        public String skycon;

        public CityEntity(JSONObject jsonObject) {
            // Missing numeric keys become NaN (sid 0). Missing string keys become "".
            sid = jsonObject.optInt("sid");
            city = jsonObject.optString("city");
            state = jsonObject.optString("state");
            country = jsonObject.optString("country");
            subLocality = jsonObject.optString("subLocality");
            // optDouble also accepts numeric text, so "39.9" reads as 39.9. A missing latitude
            // stays NaN, which compares unequal even to itself.
            latitude = jsonObject.optDouble("latitude");
            longitude = jsonObject.optDouble("longitude");
            temp = jsonObject.optDouble("temp");
            skycon = jsonObject.optString("skycon");
        }
    }
}
