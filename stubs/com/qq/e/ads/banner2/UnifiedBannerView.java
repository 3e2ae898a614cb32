/*
 * Stand-in for the gdt (qq) ad SDK, an ad service that is not rebuilt here: only the members the
 * app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner that fills itself with a placeholder when loaded.
 */
public class UnifiedBannerView extends FrameLayout {
    final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Always fills with a placeholder: onNoAD is never called, and the app and position ids are
     * ignored.
     */
    public void loadAD() {
        post(new Runnable() {
            @Override
            public void run() {
                TextView ad = new TextView(getContext());
                ad.setText("AD");
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(0, 153, 76));
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                addView(ad);
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }
}
