/*
 * Runs the city search screen's network work, using a new WeatherApi for each call and handing
 * parsed results to the view. start loads hot cities, and loadHotCities answers with showHotCities
 * or onHotCitiesError. A JSON parse failure is treated like a network error. searchCities parses
 * the response data into a CitySearchEntity and calls showSearchResult; a failed search never
 * reaches the view.
 */
package com.king.weather.city.search;

import android.app.Activity;

import com.king.common.net.interior.BaseResponse;
import com.king.common.net.interior.NetError;
import com.king.common.net.interior.ResponseCallback;
import com.king.weather.WeatherApplication;
import com.king.weather.net.api.WeatherApi;
import com.king.weather.net.entity.CityHotEntity;
import com.king.weather.net.entity.CitySearchEntity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;

public class CitySearchPresenter implements CitySearchContract.Presenter {
	
	Activity activity;
	
	CitySearchContract.CitySearchView view;
	
	public CitySearchPresenter(Activity activity, CitySearchContract.CitySearchView view){
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void start() {
		loadHotCities();
	}

	@Override
	public void loadHotCities() {
		WeatherApi weatherApi = new WeatherApi();
		weatherApi.requestHotCities(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            public void onError(NetError.ErrorInfo error) {
            	// The view then builds an empty hot list, which shows the retry row.
            	view.onHotCitiesError();
            }

            public void handleResponse(BaseResponse<String> response) {
                try {
                    // getDataJson is parsed as a JSON array. A malformed body throws JSONException
                    // and ends in onHotCitiesError, the same path as a network failure.
                    CityHotEntity cityHotEntity = new CityHotEntity(new JSONArray(response.getDataJson()));
                    view.showHotCities(cityHotEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onHotCitiesError();
                }
            }
        });
	}

	@Override
	public void searchCities(String inputCity) {
		// Records an analytics event for every search request sent; the second event below is
		// recorded only when a response arrives.
		MobclickAgent.onEvent(WeatherApplication.getInstance(), "10016");
		WeatherApi weatherApi = new WeatherApi();
		weatherApi.searchCity(inputCity, new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				handleResponse((BaseResponse) response);
			}

			@Override
			public void onError(NetError.ErrorInfo error) {
			}

			public void handleResponse(BaseResponse<String> response) {
				try {
					MobclickAgent.onEvent(WeatherApplication.getInstance(), "10017");
					CitySearchEntity citySearchEntity = new CitySearchEntity(
							new JSONArray(response.getDataJson()));
					view.showSearchResult(citySearchEntity);
				} catch (JSONException e) {
					// Parse failures are only logged, and the view keeps its current list.
					e.printStackTrace();
				}
			}
		});
		
	}

}
