/*
 * Drives the push-settings screen through LoadPresenter. Loading ends straight in the content
 * state, and savePushSettings packs the selected locations into a JSON array and posts it with the
 * times and flags. The reply is never handed back to the view: a success is ignored and a failure
 * is only logged.
 */
package com.king.weather.settings.push;

import android.app.Activity;

import com.king.common.base.ui.load.LoadLayout;
import com.king.common.base.ui.load.LoadPresenter;
import com.king.common.net.interior.NetError;
import com.king.common.net.interior.ResponseCallback;
import com.king.common.util.LogUtil;
import com.king.weather.bean.LocationBean;
import com.king.weather.net.api.WeatherApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PushSettingsPresenter extends LoadPresenter<PushSettingsContract.PushSettingsView> {

    public PushSettingsPresenter(Activity activity, PushSettingsContract.PushSettingsView view) {
        super(activity, view);
    }

    /**
     * The settings are read from the preferences, so the content shows at once.
     */
    @Override
    protected void loadData() {
        loadView.setCurState(LoadLayout.STATE_CONTENT);
    }

    /**
     * Sends the selected cities (sid, city, latitude, longitude), the times and the AM/PM flags to
     * the backend.
     */
    public void savePushSettings(List<LocationBean> locations, String amTime, String pmTime, int amOn, int pmOn) throws JSONException {
        // An empty selection still sends "[]" rather than skipping the call.
        JSONArray cities = new JSONArray();
        for (LocationBean locationBean : locations) {
            if (locationBean.isSelect) {
                // Example: a selected bean with sid 5, city "A", latitude 1.5 and longitude 2.5
                // adds {"sid":5,"city":"A","latitude":1.5,"longitude":2.5}. A NaN or infinite
                // coordinate makes put throw JSONException before anything is sent.
                cities.put(new JSONObject().put("sid", locationBean.sid).put("city", locationBean.city)
                        .put("latitude", locationBean.latitude).put("longitude", locationBean.longitude));
            }
        }
        new WeatherApi().savePushSettings(cities.toString(), amTime, pmTime, amOn, pmOn, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(NetError.ErrorInfo error) {
                LogUtil.d("PushSettings", "save failed: " + error.type);
            }
        });
    }
}
