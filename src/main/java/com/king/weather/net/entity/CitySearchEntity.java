/*
 * Parses the city-search JSON array into CityEntity results that reuse the hot-city field reading,
 * so both lists share the same defaults and parsing rules.
 */
package com.king.weather.net.entity;

import com.king.common.proguard.UnProguard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results, one CityEntity per array element, in array order.
 */
public class CitySearchEntity implements UnProguard {
    public ArrayList<CityEntity> data;

    /**
     * Throws JSONException at the first element that is not an object; an empty array gives an
     * empty list.
     */
    public CitySearchEntity(JSONArray jsonArray) throws JSONException {
        data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            data.add(new CityEntity(jsonArray.getJSONObject(i)));
        }
    }

    /**
     * A result has the same fields as a hot city.
     */
    public static class CityEntity extends CityHotEntity.CityEntity {
        public CityEntity(JSONObject jsonObject) {
            super(jsonObject);
        }
    }
}
