/*
 * Stand-in for the csj (bytedance) ad SDK, an ad service that is not rebuilt here: only the members
 * the app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTBannerAd {
    final View view;

    TTBannerAd(TTAdNative adNative) {
        view = adNative.placeholder("AD");
    }

    public View getBannerView() {
        return view;
    }

    public void setSlideIntervalTime(int interval) {
    }

    public void setBannerInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 1);
            }
        });
        // Reports onAdShow as soon as the listener is set, not on display.
        listener.onAdShow(view, 1);
    }

    /**
     * Ignored here.
     */
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
