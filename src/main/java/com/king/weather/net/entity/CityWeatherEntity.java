/*
 * Turns a JSON array of city weather objects into a list of CityEntity, one per element and in the
 * same order. Fields are read with opt accessors, so missing keys give default values instead of
 * exceptions.
 */
package com.king.weather.net.entity;

import com.king.common.proguard.UnProguard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityWeatherEntity implements UnProguard {
    public ArrayList<CityEntity> data;

    public CityWeatherEntity(JSONArray jsonArray) throws JSONException {
        data = new ArrayList<>();
        // getJSONObject throws JSONException when an element is not an object, and that aborts the
        // whole constructor.
        for (int i = 0; i < jsonArray.length(); i++) {
            data.add(new CityEntity(jsonArray.getJSONObject(i)));
        }
    }

    public static class CityEntity implements UnProguard {
        public double maxTemp;
        public double minTemp;
        public double temp;
        public String sid;
        public String skycon;

        /**
         * The no-argument constructor leaves every field at its Java default.
         */
        public CityEntity() {
        }

        public CityEntity(JSONObject jsonObject) {
            // optDouble gives NaN for a missing or non-numeric key, and optString gives an empty
            // string.
            maxTemp = jsonObject.optDouble("maxTemp");
            minTemp = jsonObject.optDouble("minTemp");
            temp = jsonObject.optDouble("temp");
            sid = jsonObject.optString("sid");
            skycon = jsonObject.optString("skycon");
        }
    }
}
