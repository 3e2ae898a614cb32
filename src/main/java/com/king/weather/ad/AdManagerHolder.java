/*
 * Single shared entry to the ad SDK. get returns one lazily built holder. Each method asks TTAdSdk
 * for its manager at call time rather than keeping one, and passes the given context straight
 * through.
 */
package com.king.weather.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands out the csj ad SDK's manager.
 */
public class AdManagerHolder {
    private static AdManagerHolder instance;

    public static synchronized AdManagerHolder get() {
        if (instance == null) {
            instance = new AdManagerHolder();
        }
        return instance;
    }

    private TTAdManager manager() {
        return TTAdSdk.getAdManager();
    }

    public TTAdNative createAdNative(Context context) {
        return manager().createAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
        manager().requestPermissionIfNecessary(context);
    }
}
