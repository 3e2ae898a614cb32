/*
 * Frame that switches between the screen's content and two views it creates lazily, a spinner and
 * a net-error view. setCurState shows one kind only: the spinner for STATE_LOADING, the error view
 * for STATE_ERROR, and every other child for STATE_CONTENT. The retry button returns to loading
 * and then calls the listener from setRetryListener, which LoadPresenter uses to load again.
 */
package com.king.common.base.ui.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.king.weather.R;

/**
 * Holds a screen's content and shows it, a loading spinner or the net-error row with its retry.
 */
public class LoadLayout extends FrameLayout {
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 3;
    public static final int STATE_CONTENT = 4;

    View loadingView;
    View errorView;
    OnClickListener retryListener;

    public LoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRetryListener(OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setErrorState(int errorType) {
        setCurState(STATE_ERROR);
    }

    public void setCurState(int state) {
        // The extra views are added on the first state change only, so content inflated earlier
        // stays first and any child added before this call counts as content.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.view_net_error, this, false);
            addView(errorView);
            errorView.findViewById(R.id.common_neterror_refresh).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the spinner first, so the screen shows loading while the
                    // listener reloads.
                    setCurState(STATE_LOADING);
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
        }
        // Example: with content, spinner and error view as children and state STATE_ERROR, only
        // the error view stays VISIBLE; a value matching none of the three constants hides all of
        // them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = child == loadingView ? state == STATE_LOADING
                    : child == errorView ? state == STATE_ERROR : state == STATE_CONTENT;
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
