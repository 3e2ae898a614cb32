/*
 * Static helpers that find the title and back views in an activity's current layout, so they work
 * only after setContentView.
 */
package com.king.common.ui.title;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.king.weather.R;

/**
 * Fills the title bar (R.layout.view_title_bar) that a screen's layout includes.
 */
public class TitleBarHelper {

    public static void init(Activity activity, String title, final TitleBarListener listener) {
        ((TextView) activity.findViewById(R.id.title)).setText(title);
        // Calling this after BaseActivity.initToolbar replaces its finish; calling it before lets
        // initToolbar's listener win.
        activity.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
    }

    /**
     * Takes a string resource id, while init takes the text itself, and leaves the back control as
     * it is.
     */
    public static void setTitle(Activity activity, int titleId) {
        ((TextView) activity.findViewById(R.id.title)).setText(titleId);
    }

    public interface TitleBarListener {
        void onBackClick();
    }
}
