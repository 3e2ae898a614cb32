/*
 * Launch screen that obtains runtime permissions, starts a location lookup and decides whether to
 * show a splash ad before opening MainActivity. loadData checks permissions on Android M and later
 * and, once they are all granted, starts loadLocation and loadAdSwitch together. The ad switch
 * from the server, or the stored switch if the request fails, leads either to a two-second delay
 * followed by the main page, or to loadAdConfig, which chooses the "csj" or the "gdt" ad path. Ad
 * callbacks, the csj fallback timer and a resume after stop all end by starting MainActivity and
 * finishing; jumpToMain ignores repeat calls once the activity is finishing.
 */
package com.king.weather.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.king.common.base.ui.BaseActivity;
import com.king.common.data.config.ApiConfig;
import com.king.common.data.prefs.PreferenceHelper;
import com.king.common.event.EventBus;
import com.king.common.net.interior.BaseResponse;
import com.king.common.net.interior.NetError;
import com.king.common.net.interior.ResponseCallback;
import com.king.common.ui.util.MainThreadHandler;
import com.king.weather.R;
import com.king.weather.WeatherApplication;
import com.king.weather.ad.AdManagerHolder;
import com.king.weather.bean.LocationBean;
import com.king.weather.location.LocationLoader;
import com.king.weather.manager.LocationManager;
import com.king.weather.main.MainActivity;
import com.king.weather.net.api.WeatherApi;
import com.king.weather.net.entity.AdSwitchEntity;
import com.king.weather.net.entity.AdTypeEntity;
import com.king.weather.util.PermissionUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页，主要处理加载广告事件
 */

public class SplashActivity extends BaseActivity implements SplashADListener {

    @BindView(R.id.splash_container)
    ViewGroup container;
    @BindView(R.id.skip_view)
    TextView skipView;
    @BindView(R.id.splash_title)
    TextView mTitle;
    @BindView(R.id.splash_tip)
    TextView mTip;
    /**
     * Keeps a reference to the gdt ad object after it is constructed.
     */
    SplashAD splashAd;
    TTAdNative ttAdNative;
    /**
     * Set by each csj load callback; the three-second fallback timer reads it to decide whether it
     * still needs to leave.
     */
    boolean adLoaded;

    /**
     * 是否从stop状态开始的
     */
    boolean resumedFromStop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flags are applied before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // If the screen comes back after being stopped, for example after switching to another
        // app, it goes straight to the main page instead of waiting for ad callbacks again.
        if (resumedFromStop) {
            jumpToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumedFromStop = true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // Before Android M, permissions are granted at install time, so loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            loadLocation();
            loadAdSwitch();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        // Only permissions not yet granted are requested; when none are missing, loading starts
        // without a prompt.
        List<String> permissionList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionList.size() == 0) {
            loadLocation();
            loadAdSwitch();
        } else {
            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            // Request code 1024 is the one onRequestPermissionsResult accepts.
            requestPermissions(permissions, 1024);
        }
    }

    static String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or results that PermissionUtils.allGranted rejects, shows a
        // toast, opens this app's system settings page and finishes, so neither location nor ads
        // are loaded.
        if (requestCode == 1024 && PermissionUtils.allGranted(grantResults)) {
            loadLocation();
            loadAdSwitch();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void loadLocation() {
        LocationLoader.getInstance().requestLocation(new LocationLoader.LocationCallback() {
            @Override
            public void onSuccess(LocationBean locationBean) {
                // The located city is given location 0, inserted at index 0 after loadLocations
                // has run, and then posted to MainActivity through the EventBus.
                locationBean.location = 0;
                LocationManager.getInstance().loadLocations();
                LocationManager.getInstance().getLocationList().add(0, locationBean);
                EventBus.getInstance().post(MainActivity.class, locationBean);
            }

            @Override
            public void onFailure() {
                // When location fails, only the stored locations are loaded and nothing is posted.
                LocationManager.getInstance().loadLocations();
            }
        });
    }

    private void loadAdSwitch() {
        try {
            new WeatherApi().requestAdSwitch(ApiConfig.AD_SWITCH_PARAM, new ResponseCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleResponse((BaseResponse<AdSwitchEntity>) o);
                }

                @Override
                public void onError(NetError.ErrorInfo error) {
                    // On a network error, the last stored switch decides. The default of 0 means
                    // no ad: the main page opens after a two-second wait.
                    if (PreferenceHelper.getInt(activity, "KEY_AD_SWITCH", 0) == 1) {
                        loadAdConfig();
                    } else {
                        MainThreadHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(activity, MainActivity.class));
                                finish();
                            }
                        }, 2 * 1000);
                    }
                }

                public void handleResponse(BaseResponse<AdSwitchEntity> result) {
                    AdSwitchEntity entity = result.getData(AdSwitchEntity.class);
                    // No data counts as show = 0, as no data counts as "gdt" for the ad type.
                    if (entity == null) {
                        entity = new AdSwitchEntity();
                    }
                    Log.i("SplashAd", "adSwitchEntity.show = " + entity.show);
                    // Only show == 1 loads an ad; any other value takes the two-second path to the
                    // main page.
                    if (entity.show == 1) {
                        loadAdConfig();
                    } else {
                        MainThreadHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(activity, MainActivity.class));
                                finish();
                            }
                        }, 2 * 1000);
                    }
                    // The switch is stored after it is acted on, so a later launch that cannot
                    // reach the server reuses it.
                    PreferenceHelper.putInt(activity, "KEY_AD_SWITCH", entity.show);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdConfig() {
        new WeatherApi().getAdType("1001", new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse<AdTypeEntity>) o);
            }

            @Override
            public void onError(NetError.ErrorInfo error) {
                // If the ad-type request fails, the gdt path is used.
                showGdtSplashAd(activity, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", SplashActivity.this, 0);
            }

            public void handleResponse(BaseResponse<AdTypeEntity> result) {
                AdTypeEntity entity = result.getData(AdTypeEntity.class);
                // A missing entity counts as "gdt", and any pid other than "csj" also goes to gdt.
                String type = entity != null ? entity.pid : "gdt";
                if ("csj".equals(type)) {
                    showCsjSplashAd();
                } else {
                    showGdtSplashAd(activity, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", SplashActivity.this, 0);
                }
            }
        });
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.splash_title);
        mTip.setText(R.string.splash_tip);
    }

    private void showCsjSplashAd() {
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10002");
        // The fallback timer below and the load callbacks race; whichever arrives first sets
        // adLoaded or leaves, and jumpToMain's isFinishing check stops a second start of
        // MainActivity.
        ttAdNative = AdManagerHolder.get().createAdNative(this);
        // go on to the main page if no ad callback arrived in time
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adLoaded) {
                    jumpToMain();
                }
            }
        }, 3000);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1620)
                .build();
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Log.d("SplashAd", "onError " + message);
                // Marks the load as handled so the fallback timer does nothing.
                adLoaded = true;
                jumpToMain();
            }

            @Override
            @MainThread
            public void onTimeout() {
                adLoaded = true;
                jumpToMain();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                // Set before the null check so the fallback timer does nothing; with no ad object
                // the main page opens at once.
                adLoaded = true;
                if (ad == null) {
                    jumpToMain();
                    return;
                }
                // The ad view replaces whatever the container holds; both skip and time-over leave
                // through jumpToMain.
                View view = ad.getSplashView();
                container.removeAllViews();
                container.addView(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10004");
                        reportAdEvent("csj", "adv_click");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10003");
                        reportAdEvent("csj", "adv_show");
                    }

                    @Override
                    public void onAdSkip() {
                        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10001");
                        jumpToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("SplashAd", "onAdTimeOver");
                        jumpToMain();
                    }
                });
            }
        }, 3000);
    }

    private void showGdtSplashAd(Activity context, ViewGroup container, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10002");
        // Only the constructor is called here. Presenting, ticking, clicks and dismissal arrive
        // through this activity's SplashADListener methods, because SplashActivity.this is passed
        // as adListener.
        splashAd = new SplashAD(context, container, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADPresent() {
        // The skip view appears once the ad is on screen, and onADTick keeps its countdown text
        // current.
        skipView.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10003");
        reportAdEvent("gdt", "adv_show");
    }

    @Override
    public void onADDismissed() {
        jumpToMainAfterAd();
    }

    /**
     * Opens the main page directly, without the isFinishing check that jumpToMain makes.
     */
    private void jumpToMainAfterAd() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onNoAD(AdError adError) {
        // With no gdt ad, the main page opens at once.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onADClicked() {
        MobclickAgent.onEvent(WeatherApplication.getInstance(), "10004");
        reportAdEvent("gdt", "adv_click");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Milliseconds are turned into whole seconds rounded to nearest, so 2600 ms shows 3 and
        // 2400 ms shows 2; the number fills the splash_skip format string.
        skipView.setText(String.format(getString(R.string.splash_skip), Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed, so these keys cannot leave the splash through
        // this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports an ad show or click for position "1001" with ad type "csj" or "gdt". The call is not
     * awaited, and both the result and any error are only logged.
     */
    private void reportAdEvent(String adType, String reportType) {
        WeatherApi api = new WeatherApi();
        api.reportAd(adType, "1001", "", reportType, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse<String>) o);
            }

            @Override
            public void onError(NetError.ErrorInfo e) {
                Log.i("SplashAd", "onError");
            }

            public void handleResponse(BaseResponse<String> result) {
                Log.i("SplashAd", "result = " + result.getDataJson());
            }
        });
    }

    private void jumpToMain() {
        // The fallback timer and the SDK's callbacks can both get here; only the first call opens
        // the main page.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }
}
