/*
 * Stand-in for the csj (bytedance) ad SDK, an ad service that is not rebuilt here: only the members
 * the app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * A plain placeholder: a word on a solid colour.
     */
    TextView placeholder(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 102, 204));
        return view;
    }

    /**
     * The timeout is ignored: the load always succeeds, so onError and onTimeout are never called.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        final TTSplashAd ad = new TTSplashAd(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(ad);
            }
        });
    }

    public void loadBannerAd(AdSlot adSlot, final BannerAdListener listener) {
        final TTBannerAd ad = new TTBannerAd(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(ad);
            }
        });
    }

    /**
     * Gives one placeholder per requested ad count and never an error.
     */
    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        final List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.adCount; i++) {
            ads.add(new TTFeedAd(placeholder("AD " + (i + 1))));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
