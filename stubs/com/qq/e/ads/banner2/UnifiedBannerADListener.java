/*
 * Stand-in for the gdt (qq) ad SDK, an ad service that is not rebuilt here: only the members the
 * app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
