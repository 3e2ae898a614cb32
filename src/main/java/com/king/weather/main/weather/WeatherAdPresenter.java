/*
 * Fetches the weather for one city and district, shows it, and then may load ads from one of two
 * ad networks. loadData calls weatherRequest. On success, weatherRequest caches the entity, hands
 * it to the view and then calls loadAdType. loadAdType checks a stored ad switch and asks the
 * server which platform to use. "csj" leads to Bytedance feed ads; any other answer, or a failed
 * lookup, leads to GDT express ads. The presenter is itself the GDT listener. It keeps the loaded
 * GDT views in two fields and destroys them when new ones arrive and in onDestroy.
 */
package com.king.weather.main.weather;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.king.common.base.ui.load.LoadLayout;
import com.king.common.base.ui.load.LoadPresenter;
import com.king.common.data.prefs.PreferenceHelper;
import com.king.common.net.interior.BaseResponse;
import com.king.common.net.interior.NetError;
import com.king.common.net.interior.ResponseCallback;
import com.king.common.util.LogUtil;
import com.king.weather.WeatherApplication;
import com.king.weather.ad.AdManagerHolder;
import com.king.weather.data.WeatherDataManager;
import com.king.weather.net.api.WeatherApi;
import com.king.weather.net.entity.AdTypeEntity;
import com.king.weather.net.entity.WeatherDataEntity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WeatherAdPresenter extends LoadPresenter<WeatherContract.WeatherView> implements WeatherContract.WeatherPresenter, NativeExpressAD.NativeExpressADListener {

    /**
     * cityId is sent with districtId in the weather request, and on its own it is the key of the
     * weather cache.
     */
    int cityId;
    int districtId;

    public WeatherAdPresenter(Activity activity, @NonNull WeatherContract.WeatherView view, int cityId, int districtId) {
        super(activity, view);
        this.cityId = cityId;
        this.districtId = districtId;
    }

    @Override
    protected void loadData() {
        // The analytics event is recorded on every loadData call, before the request is sent.
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10014");
        weatherRequest();
    }

    private void weatherRequest() {
        new WeatherApi().getWeather(cityId, districtId, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The raw callback data is cast to BaseResponse so the typed handler below can
                // read it.
                handleResponse((BaseResponse) data);
            }

            @Override
            public void onError(NetError.ErrorInfo error) {
                // On failure the layout shows the error type, and the refresh indicator is stopped
                // so it does not keep spinning.
                loadView.setErrorState(error.type);
                view.finishRefresh();
            }

            public void handleResponse(BaseResponse<WeatherDataEntity> responseData) {
                MobclickAgent.onEvent(WeatherApplication.getInstance(), "10015");
                loadView.setCurState(LoadLayout.STATE_CONTENT);

                WeatherDataEntity weatherEntity = responseData.getData(WeatherDataEntity.class);
                // The cache is keyed by cityId alone, so two districts of the same city overwrite
                // each other's entry.
                WeatherDataManager.getInstance().getWeatherMap().put(cityId, weatherEntity);
                view.showWeather(weatherEntity);
                view.finishRefresh();

                // Ads are requested only after the weather loads; the error path never reaches
                // loadAdType.
                loadAdType();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Either GDT view may never have loaded, so each one is null-checked before it is
        // destroyed.
        if (expressAdFirst != null) {
            expressAdFirst.destroy();
        }
        if (expressAdSecond != null) {
            expressAdSecond.destroy();
        }
    }

    /**
     * 广告开关关闭时不加载广告，否则按服务端返回的平台加载广告
     */
    public void loadAdType() {
        // A missing preference reads as 0, so ads stay off until a nonzero value has been stored.
        int adSwitch = PreferenceHelper.getInt(activity, "KEY_AD_SWITCH", 0);
        if (adSwitch == 0){
            return;
        }
        // The same "1006" value is sent again by reportAdEvent.
        new WeatherApi().getAdType("1006", new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse) data);
            }

            @Override
            public void onError(NetError.ErrorInfo error) {
                // A failed platform lookup still shows ads, through GDT.
                loadGdtAd();
            }

            public void handleResponse(BaseResponse<AdTypeEntity> responseData) {
                AdTypeEntity entity = responseData.getData(AdTypeEntity.class);
                // A missing entity falls back to "gdt". Any pid other than exactly "csj", a missing
                // one included, also goes to GDT.
                String adType = entity != null ? entity.pid : "gdt";
                if ("csj".equals(adType)) {
                    // 加载Bytedance广告
                    loadCsjAd();
                } else {
                    // 加载GDT广告
                    loadGdtAd();
                }
            }
        });

    }

    /**
     * Each loadGdtAd call replaces nativeAd, and each loadCsjAd call replaces ttAdNative.
     */
    NativeExpressAD nativeAd;
    TTAdNative ttAdNative;
    /**
     * 加载GDT广告
     */
    public void loadGdtAd() {
        // Exceptions from GDT setup or loading are printed and swallowed, so the weather screen
        // goes on without an ad.
        try {
            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10006");
            nativeAd = new NativeExpressAD(activity, buildAdSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
            // Video ads use autoplay policy 0 and start muted.
            nativeAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true).build());
            // Two ads are requested, one for each slot that onADLoaded fills.
            nativeAd.loadAD(2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Bytedance广告
     */
    public void loadCsjAd(){
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10006");
        // A new ad native is built from the application context, and the permission check uses the
        // activity.
        ttAdNative = AdManagerHolder.get().createAdNative(activity.getApplicationContext());
        AdManagerHolder.get().requestPermissionIfNecessary(activity);
        // This requests up to three feed ads with images sized 640x320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();

        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            // Errors are dropped: no feed ads appear, and there is no fallback to GDT.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty batch returns early, leaving the earlier feedAds as they were.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // The list is cleared so it holds only the newest batch; the view gets the same
                // list instance every time.
                feedAds.clear();
                for (int i = 0; i < ads.size(); i++) {
                    // Each ad is given the activity it needs for app-download actions.
                    ads.get(i).setActivityForDownloadApp(activity);
                    feedAds.add(ads.get(i));

                }
                view.showFeedAds(feedAds);
            }
        });
    }
    ArrayList<TTFeedAd> feedAds = new ArrayList<>();

    /**
     * These two fields hold the GDT views currently shown in the first and second slots.
     */
    NativeExpressADView expressAdFirst, expressAdSecond;
    /**
     * 创建ADSize对象
     */
    private ADSize buildAdSize() {
        // The ad fills the full width, and its height adapts to the content.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * 获取视频广告信息
     */
    private String describeAd(NativeExpressADView ad) {
        // Returns null when the ad has no bound data, and the log line then prints "null".
        AdData adData = ad.getBoundData();
        if (adData != null) {
            String title = adData.getTitle();
            String desc = adData.getDesc();
            int patternType = adData.getAdPatternType();

            return "title:" + title + ",desc:" + desc
                    + ",patternType:" + patternType;
        }
        return null;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        LogUtil.d("ad_log", "onADLoaded: " + adList.size());
        // The old first-slot view is destroyed before a new one is stored.
        if (expressAdFirst != null) {
            expressAdFirst.destroy();
        }
        if (!adList.isEmpty()) {
            expressAdFirst = adList.get(0);
            LogUtil.d("ad_log", "onADLoaded, video info: " + describeAd(expressAdFirst));
            view.showExpressAd(expressAdFirst);
        }
        // The second slot is destroyed and nulled, so a batch with a single ad leaves it empty.
        if (expressAdSecond != null) {
            expressAdSecond.destroy();
            expressAdSecond = null;
        }
        if (adList.size() > 1) {
            expressAdSecond = adList.get(1);
            view.showSecondExpressAd(expressAdSecond);
        }
        // The event and the "adv_show" report are sent on every load callback, even when adList is
        // empty.
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10007");
        reportAdEvent("gdt", "adv_show");
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogUtil.d("ad_log", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        LogUtil.d("ad_log", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        LogUtil.d("ad_log", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        LogUtil.d("ad_log", "onADClicked");
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10008");
        // Clicks are reported to the server as "adv_click"; in this class reportAdEvent is only
        // called with "gdt".
        reportAdEvent("gdt", "adv_click");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        LogUtil.d("ad_log", "onADClosed");
        // A close records an analytics event but sends no server report.
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10005");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        LogUtil.d("ad_log", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        LogUtil.d("ad_log", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        LogUtil.d("ad_log", "onADCloseOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        // A no-ad result is only logged; no fallback to the Bytedance network follows.
        LogUtil.d("ad_log",
                String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * 广告埋点上报
     *
     * @param platform   平台 csj:穿山甲，gdt:广点通
     * @param eventName 标识广告事件
     */
    public void reportAdEvent(String platform, String eventName) {
        // The report is fire-and-forget: both the response and any error are ignored.
        new WeatherApi().reportAd(platform, "1006", "", eventName, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse) data);
            }

            public void handleResponse(BaseResponse<String> responseData) {
            }

            @Override
            public void onError(NetError.ErrorInfo error) {
            }
        });

    }
}
