/*
 * Stand-in for the csj (bytedance) ad SDK, an ad service that is not rebuilt here: only the members
 * the app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.widget.TextView;

/**
 * Shows for 3 seconds once its listener is set, then its time is over.
 */
public class TTSplashAd {
    final TTAdNative adNative;
    final TextView view;

    TTSplashAd(TTAdNative adNative) {
        this.adNative = adNative;
        view = adNative.placeholder("AD");
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 1);
            }
        });
        listener.onAdShow(view, 1);
        // The time runs out after 3 seconds whatever is tapped, and onAdSkip is never called here.
        adNative.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, 3000);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
