/*
 * States what the city search presenter can be asked to do: load hot cities, or search by input
 * text. It also states what the view can be told: the hot cities, that loading them failed, or the
 * search results.
 */
package com.king.weather.city.search;

import com.king.common.base.ui.BasePresenter;
import com.king.weather.net.entity.CityHotEntity;
import com.king.weather.net.entity.CitySearchEntity;

public interface CitySearchContract {
    interface Presenter extends BasePresenter {
        void loadHotCities();

        void searchCities(String inputCity);
    }

    interface CitySearchView {
        void showHotCities(CityHotEntity cityHotEntity);

        void onHotCitiesError();

        void showSearchResult(CitySearchEntity citySearchEntity);
    }
}
