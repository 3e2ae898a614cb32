/*
 * Stand-in for the csj (bytedance) ad SDK, an ad service that is not rebuilt here: only the members
 * the app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTFeedAd {
    final View adView;

    TTFeedAd(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Ignored here.
     */
    public void setActivityForDownloadApp(Activity activity) {
    }
}
