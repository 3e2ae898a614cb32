/*
 * Shows the settings screen as a list of strip cards, whose clicks open other screens or the store
 * page, ask for location permission or start an update. On start, initView asks the server for an
 * update, storing the result in updateEntity. The update click reads that field later, and the
 * update card gets a dot when the result carries a download url. It also loads a banner ad: when
 * the saved ad switch is nonzero, the server's ad type picks the "csj" or "gdt" banner, and both
 * report shows and clicks through reportAdEvent and analytics events. Card titles are reloaded
 * whenever a language change event arrives.
 */
package com.king.weather.settings;

import io.reactivex.functions.Consumer;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.king.common.data.config.ApiConfig;
import com.king.common.data.prefs.PreferenceHelper;
import com.king.common.base.ui.BaseActivity;
import com.king.common.event.EventBus;
import com.king.common.util.ToastUtils;
import com.king.common.net.NetClient;
import com.king.common.net.interior.BaseResponse;
import com.king.common.net.interior.NetError;
import com.king.common.net.interior.ResponseCallback;
import com.king.common.ui.title.TitleBarHelper;
import com.king.weather.R;
import com.king.weather.WeatherApplication;
import com.king.weather.bean.LanguageBean;
import com.king.weather.ad.AdManagerHolder;
import com.king.weather.util.ActivityUtils;
import com.king.weather.util.PermissionUtils;
import com.king.weather.net.api.WeatherApi;
import com.king.weather.net.request.ApiRequest;
import com.king.weather.net.entity.AdTypeEntity;
import com.king.weather.net.entity.UpdateEntity;
import com.king.weather.ui.view.StripCardView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is itself the gdt banner listener, so showGdtBanner passes this as the callback and
 * the onAD* methods below receive that banner's events.
 */
public class SettingsActivity extends BaseActivity implements UnifiedBannerADListener {

    @BindView(R.id.toolbar_layout)
    LinearLayout mToolbarLayout;
    @BindView(R.id.settings_update)
    StripCardView mUpdate;
    @BindView(R.id.settings_theme)
    StripCardView mTheme;

    @BindView(R.id.settings_company)
    StripCardView mCompany;

    @BindView(R.id.settings_push)
    StripCardView mPush;
    @BindView(R.id.settings_language)
    StripCardView mLanguage;

    @BindView(R.id.settings_location)
    StripCardView mLocation;
    @BindView(R.id.settings_pendant)
    StripCardView mPendant;

    @BindView(R.id.settings_praise)
    StripCardView mPraise;
    @BindView(R.id.settings_feedback)
    StripCardView mFeedback;
    @BindView(R.id.settings_about)
    StripCardView mAbout;

    @BindView(R.id.settings_banner_container)
    FrameLayout mBannerContainer;

    /**
     * initData checks only the first entry, while requestLocation passes the whole array when
     * asking.
     */
    static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Cached result of the last permission check; it picks the location card's describe text and
     * decides whether a click asks for permission at all.
     */
    boolean locationGranted = false;
    /**
     * Set only from the checkUpdate callback, so it stays null until that request succeeds and
     * remains null if it fails.
     */
    UpdateEntity updateEntity;
    /**
     * Replaced with a fresh instance each time showCsjBanner runs.
     */
    TTAdNative adNative;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        initToolbar(mToolbarLayout);
        TitleBarHelper.setTitle(this, R.string.settings_title);
        // Both calls only start network requests; their callbacks change the update card and the
        // banner container later, possibly after initData has run.
        checkUpdate(); //请求更新
        loadAdConfig(); //加载广告配置

        // Events are keyed by LanguageSettingsActivity and their payload is cast to LanguageBean
        // in accept, before the try block, so only the title updates below are guarded.
        EventBus.getInstance().subscribe(LanguageSettingsActivity.class, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                 onLanguageChanged((LanguageBean) o);
            }
            // Re-reads each translated title so the open screen switches language without being
            // recreated. The location text uses the cached locationGranted instead of checking the
            // permission again.
            public void onLanguageChanged(LanguageBean data) throws Exception {
                try {
                    TitleBarHelper.setTitle(SettingsActivity.this, R.string.settings_title);
                    mUpdate.setTitle(getString(R.string.settings_update));
                    mCompany.setTitle(getString(R.string.settings_company));
                    mPush.setTitle(getString(R.string.settings_push));
                    mLanguage.setTitle(getString(R.string.settings_language));
                    mLocation.setTitle(getString(R.string.settings_location));
                    mLocation.setDescribe(locationGranted ? getString(R.string.settings_location_close) : getString(R.string.settings_location_open));
                    mPraise.setTitle(getString(R.string.settings_praise));
                    mAbout.setTitle(getString(R.string.settings_about));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mUpdate.setTitle(getString(R.string.settings_update));
        mCompany.setTitle(getString(R.string.settings_company));
        mPush.setTitle(getString(R.string.settings_push));
        mLanguage.setTitle(getString(R.string.settings_language));
        mLocation.setTitle(getString(R.string.settings_location));
        mPraise.setTitle(getString(R.string.settings_praise));
        mAbout.setTitle(getString(R.string.settings_about));

        // Refreshes the cached flag and picks the card text from it: granted gives
        // settings_location_close, otherwise settings_location_open. requestLocation calls
        // initData again after a grant so this text flips at once.
        locationGranted = PermissionUtils.checkPermission(activity, locationPermissions[0]);
        mLocation.setDescribe(getString(locationGranted ? R.string.settings_location_close : R.string.settings_location_open));
    }


    @Override
    protected void initListener() {

    }

    @OnClick(R.id.settings_update)
    public void update() {
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10056");
        // Null covers a pending, failed or empty update check; all of these, and an update with
        // no download url, show the latest-version toast.
        if (updateEntity != null && !TextUtils.isEmpty(updateEntity.getDownurl())) {
            ActivityUtils.startUpdate(activity, updateEntity);
        } else {
            ToastUtils.show(R.string.update_last_version);
        }
    }

    @OnClick(R.id.settings_location)
    public void requestLocation() {
        // Once the permission is granted, clicks do nothing. A denial leaves locationGranted
        // false, so the next click asks again.
        if (!locationGranted) {
            requestPermission(locationPermissions, new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Rechecks the permission and updates the location card; this also resets
                    // every title set in initData.
                    initData();
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    @OnClick(R.id.settings_push)
    public void gotoPushSettingsActivity() {
        ActivityUtils.startPushSettings(this);
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10057");
    }

    @OnClick(R.id.settings_language)
    public void gotoLanguageSettingsActivity() {
        ActivityUtils.startLanguageSettings(this);
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10047");
    }

    @OnClick(R.id.settings_company)
    public void gotoCompanySettingsActivity() {
        ActivityUtils.startCompanySettings(this);
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10039");
    }

    @OnClick(R.id.settings_praise)
    public void gotoPraise() {
        try {
            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10055");
            Uri uri = Uri.parse(String.format("market://details?id=%s", ApiConfig.packageName));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts the store in its own task rather than on top of this activity's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("无法打开应用市场");
        }
    }

    @OnClick(R.id.settings_about)
    public void gotoAboutActivity() {
        ActivityUtils.startAbout(this);
    }

    /**
     * Sends the installed versionCode to the app/update endpoint; build() is called once every
     * param has been added and before the request is executed.
     */
    public void checkUpdate() {
        ApiRequest apiRequest = new ApiRequest("app/update");
        apiRequest.addParam("versioncode", ApiConfig.versionCode + "");
        apiRequest.build();
        new NetClient().execute(apiRequest, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                onResponse((BaseResponse) response);
            }

            // Reached from onSuccess through an unchecked cast. The dot appears only when a
            // download url is present, the same test update() uses to decide between opening the
            // update and showing a toast.
            public void onResponse(BaseResponse<UpdateEntity> response) {
                updateEntity = response.getData(UpdateEntity.class);
                if (null != updateEntity && !TextUtils.isEmpty(updateEntity.getDownurl())) {
                    mUpdate.setDotVisible();
                }
            }

            // Errors are ignored, so updateEntity stays null and every update click shows the
            // latest-version toast.
            @Override
            public void onError(NetError.ErrorInfo errorInfo) {

            }
        });
    }


    /**
     * The analytics event is sent before the switch check, so it fires even when ads are off. A
     * missing KEY_AD_SWITCH reads as 0, which keeps ads off until a nonzero value has been stored.
     */
    private void loadAdConfig() {
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10010");
        //关闭广告
        if (PreferenceHelper.getInt(activity, "KEY_AD_SWITCH", 0) == 0) {
            return;
        }

        WeatherApi api = new WeatherApi();
        // A failed ad-type request still shows a banner, falling back to gdt in onError.
        api.getAdType("1003", new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse<AdTypeEntity>) o);
            }

            @Override
            public void onError(NetError.ErrorInfo error) {
                showGdtBanner();
            }

            public void onResponse(BaseResponse<AdTypeEntity> response) {
                AdTypeEntity typeEntity = response.getData(AdTypeEntity.class);
                //根据广告类型选择穿山甲或广点通横幅
                String pid = typeEntity != null ? typeEntity.pid : "gdt";
                // Only the exact string "csj" selects the csj banner. A null entity, a null pid or
                // any other value leads to the gdt banner.
                if ("csj".equals(pid)) {
                    showCsjBanner();
                } else {
                    showGdtBanner();
                }
            }
        });
    }


    private void showGdtBanner() {
        // Passing this as the listener routes the banner's results to onNoAD, onADExposure,
        // onADClicked and the other onAD* methods.
        UnifiedBannerView bv = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        bv.loadAD();

        // Clearing the container first means a banner shown earlier is replaced rather than
        // stacked under the new one.
        mBannerContainer.removeAllViews();
        mBannerContainer.addView(bv, createBannerLayoutParams());
    }

    private FrameLayout.LayoutParams createBannerLayoutParams() {
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        // Full screen width at a 6.4:1 ratio; for example, a 1080 px wide display gives a 1080 by
        // round(168.75) = 169 px banner.
        return new FrameLayout.LayoutParams(outSize.x, Math.round(outSize.x / 6.4f));
    }

    private void showCsjBanner() {
        adNative = AdManagerHolder.get().createAdNative(this);
        AdManagerHolder.get().requestPermissionIfNecessary(this);
        // Asks for a 600 by 150 image, a 4:1 ratio, and allows deep links. The loaded view is
        // added with default layout params, not createBannerLayoutParams.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .build();

        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                // A load failure clears the container, removing any banner shown before.
                mBannerContainer.removeAllViews();
                Log.i("AdLog", "TTAdNative onError " + message + "  code = " + code);
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                Log.i("AdLog", "onFeedAdLoad ");
                // When the ad or its view is null, the container is left as it was.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }

                //设置轮播的时间间隔
                ad.setSlideIntervalTime(30 * 1000);
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Show and click events go both to the server, tagged "csj", and to
                        // analytics under the same event ids the gdt callbacks use.
                        reportAdEvent("csj", "adv_click");
                        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10012");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        reportAdEvent("csj", "adv_show");
                        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10011");
                    }
                });
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                       // Picking any dislike reason removes the banner, and this screen does not
                       // load another.
                       mBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

        });
    }

    @Override
    public void onNoAD(AdError adError) {
        // A gdt failure is only logged; the banner view added in showGdtBanner stays in the
        // container.
        Log.i("AdLog", "onNoAD " + adError.getErrorMsg() + " code " + adError.getErrorCode());
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {
        // Mirrors the csj onAdShow handler, but tags the server report "gdt".
        reportAdEvent("gdt", "adv_show");
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10011");
    }

    @Override
    public void onADClosed() {
        // Only sends an analytics event; the container is not cleared here.
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10009");
    }

    @Override
    public void onADClicked() {
        reportAdEvent("gdt", "adv_click");
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10012");
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    /**
     * Sends the report under the same "1003" id that loadAdConfig passes to getAdType. The call is
     * not awaited, and both its result and any error are ignored.
     */
    public void reportAdEvent(String vendorType, String action) {
        WeatherApi api = new WeatherApi();
        api.reportAd(vendorType, "1003", "",
                action, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse) o);
            }

            public void onResponse(BaseResponse<String> response) {

            }

            @Override
            public void onError(NetError.ErrorInfo error) {

            }
        });
    }
}
