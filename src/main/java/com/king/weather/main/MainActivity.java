/*
 * Drives the main weather screen. loadData picks the first saved location, or opens city search
 * when there is none, and showLocation builds a WeatherAdPresenter for that location and starts
 * it. The presenter answers through the WeatherView methods, which fill the temperature fields and
 * the three ad containers and stop the pull-to-refresh spinner. Pulling to refresh restarts
 * whichever presenter the latest location created.
 */
package com.king.weather.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.king.common.base.ui.load.BaseLoadActivity;
import com.king.common.event.EventBus;
import com.king.weather.R;
import com.king.weather.bean.LocationBean;
import com.king.weather.city.CityManagerActivity;
import com.king.weather.city.search.CitySearchActivity;
import com.king.weather.main.weather.WeatherAdPresenter;
import com.king.weather.main.weather.WeatherContract;
import com.king.weather.manager.LocationManager;
import com.king.weather.net.entity.WeatherDataEntity;
import com.king.weather.settings.SettingsActivity;
import com.king.weather.util.WeatherUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Shows the weather and the ads of one location: the first of LocationManager's list, then each
 * location posted under MainActivity.class.
 */
public class MainActivity extends BaseLoadActivity<WeatherAdPresenter> implements WeatherContract.WeatherView {
    @BindView(R.id.main_city)
    TextView mCity;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.weather_icon)
    ImageView mIcon;
    @BindView(R.id.weather_temp)
    TextView mTemp;
    @BindView(R.id.weather_range)
    TextView mRange;
    @BindView(R.id.main_ad_first)
    FrameLayout mAdFirst;
    @BindView(R.id.main_ad_second)
    FrameLayout mAdSecond;
    @BindView(R.id.main_feed)
    LinearLayout mFeed;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the current mPresenter, so after showLocation switches city, a refresh
                // reloads the new city.
                mPresenter.start();
            }
        });
    }

    @Override
    protected void initListener() {
        // Anything posted under the MainActivity.class key must be a LocationBean, or the cast
        // below throws ClassCastException.
        EventBus.getInstance().subscribe(MainActivity.class, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showLocation((LocationBean) o);
            }
        });
    }

    @Override
    protected void loadData() {
        List<LocationBean> locations = LocationManager.getInstance().getLocationList();
        if (locations.isEmpty()) {
            // An empty list leaves nothing to load here, so city search opens instead, with
            // EXTRA_HAS_LOCATION set to true.
            startActivity(new Intent(this, CitySearchActivity.class).putExtra("EXTRA_HAS_LOCATION", true));
        } else {
            showLocation(locations.get(0));
        }
    }

    void showLocation(LocationBean locationBean) {
        mCity.setText(locationBean.city);
        // Reinitialized on every call, before the presenter that drives it is created and started.
        initLoadLayout(loadLayout);
        // A fresh presenter replaces any earlier one on each call; it receives the location's sid
        // and 0.
        mPresenter = new WeatherAdPresenter(this, this, locationBean.sid, 0);
        mPresenter.start();
    }

    @OnClick(R.id.main_city)
    void openCityManager() {
        startActivity(new Intent(this, CityManagerActivity.class));
    }

    @OnClick(R.id.main_settings)
    void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void showWeather(WeatherDataEntity weatherDataEntity) {
        // skycon picks the icon, and every temperature goes through formatTemperature so the saved
        // unit applies. The range reads as min ~ max, e.g. "18°C ~ 26°C".
        mIcon.setImageResource(WeatherUtils.getWeatherIcon(weatherDataEntity.skycon));
        mTemp.setText(WeatherUtils.formatTemperature(weatherDataEntity.temp));
        mRange.setText(WeatherUtils.formatTemperature(weatherDataEntity.minTemp) + " ~ "
                + WeatherUtils.formatTemperature(weatherDataEntity.maxTemp));
    }

    @Override
    public void finishRefresh() {
        mRefresh.setRefreshing(false);
    }

    @Override
    public void showFeedAds(List<TTFeedAd> feedAds) {
        // Clearing first makes each call replace the previous batch. Views are appended in list
        // order, and an empty list just empties the feed.
        mFeed.removeAllViews();
        for (TTFeedAd feedAd : feedAds) {
            mFeed.addView(feedAd.getAdView());
        }
    }

    @Override
    public void showExpressAd(NativeExpressADView adView) {
        // Each express container holds at most one ad view, the latest one delivered.
        mAdFirst.removeAllViews();
        mAdFirst.addView(adView);
    }

    @Override
    public void showSecondExpressAd(NativeExpressADView adView) {
        // Same replacement rule, for the second container.
        mAdSecond.removeAllViews();
        mAdSecond.addView(adView);
    }
}
