/*
 * Declares the callbacks through which the weather presenter hands results to its screen: weather
 * data, the end of a refresh, a list of feed ads and two express ad views. The presenter side adds
 * nothing to BasePresenter.
 */
package com.king.weather.main.weather;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.king.common.base.ui.BasePresenter;
import com.king.weather.net.entity.WeatherDataEntity;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public interface WeatherContract {
    interface WeatherView {
        void showWeather(WeatherDataEntity weatherDataEntity);

        void finishRefresh();

        void showFeedAds(List<TTFeedAd> feedAds);

        void showExpressAd(NativeExpressADView adView);

        void showSecondExpressAd(NativeExpressADView adView);
    }

    interface WeatherPresenter extends BasePresenter {
    }
}
