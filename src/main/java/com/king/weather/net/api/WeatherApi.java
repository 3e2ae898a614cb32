/*
 * Wraps each backend call as an ApiRequest with its path and named parameters, builds the form
 * body and hands it to a new NetClient along with the caller's callback. Results reach only that
 * callback. The class keeps no state, so any instance can be used, and numbers are sent as their
 * decimal text.
 */
package com.king.weather.net.api;

import com.king.common.net.NetClient;
import com.king.common.net.interior.ResponseCallback;
import com.king.weather.net.request.ApiRequest;

/**
 * The backend's requests.
 */
public class WeatherApi {

    private void send(ApiRequest request, ResponseCallback callback) {
        // build() must run before execute, because the body stays empty until then; each call uses
        // its own NetClient.
        new NetClient().execute(request.build(), callback);
    }

    public void requestHotCities(ResponseCallback callback) {
        send(new ApiRequest("city/hot"), callback);
    }

    public void searchCity(String keyword, ResponseCallback callback) {
        send(new ApiRequest("city/search").addParam("keyword", keyword), callback);
    }

    public void getWeather(int cityId, int districtId, ResponseCallback callback) {
        // Ints become strings by concatenation, e.g. cityId 101 and districtId 0 give
        // cityid=101&districtid=0.
        send(new ApiRequest("weather").addParam("cityid", cityId + "").addParam("districtid", districtId + ""), callback);
    }

    public void getAdType(String position, ResponseCallback callback) {
        send(new ApiRequest("ad/type").addParam("position", position), callback);
    }

    public void requestAdSwitch(String channel, ResponseCallback callback) {
        send(new ApiRequest("ad/switch").addParam("channel", channel), callback);
    }

    public void reportAd(String vendor, String position, String extra, String action, ResponseCallback callback) {
        send(new ApiRequest("ad/report").addParam("vendor", vendor).addParam("position", position)
                .addParam("extra", extra).addParam("action", action), callback);
    }

    /**
     * cities is a JSON array of the selected cities; amOn and pmOn are 1 or 0.
     */
    public void savePushSettings(String cities, String amTime, String pmTime, int amOn, int pmOn, ResponseCallback callback) {
        // The flags travel as "1" or "0" text. cities goes out as a single form value, so its JSON
        // quotes and braces are percent-escaped, e.g. { becomes %7B.
        send(new ApiRequest("push/settings").addParam("cities", cities).addParam("amtime", amTime)
                .addParam("pmtime", pmTime).addParam("amon", amOn + "").addParam("pmon", pmOn + ""), callback);
    }
}
