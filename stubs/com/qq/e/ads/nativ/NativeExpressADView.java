/*
 * Stand-in for the gdt (qq) ad SDK, an ad service that is not rebuilt here: only the members the
 * app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

/**
 * A placeholder express ad: a word on a solid colour; a tap is its click.
 */
public class NativeExpressADView extends TextView implements AdData {
    final String title;

    NativeExpressADView(Context context, String title, final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.title = title;
        setText(title);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(204, 102, 0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public AdData getBoundData() {
        return this;
    }

    /**
     * Only drops the click listener.
     */
    public void destroy() {
        setOnClickListener(null);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        // Always empty here.
        return "";
    }

    @Override
    public int getAdPatternType() {
        // Fixed at 1 here for every ad, unlike the real SDK.
        return 1;
    }
}
