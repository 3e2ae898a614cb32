/*
 * Base presenter for screens built on BaseLoadActivity. Its constructor finds the activity's
 * LoadLayout and makes its retry call start again, which calls the subclass's loadData. It must be
 * built after the activity's content is set, because the lookup needs that view.
 */
package com.king.common.base.ui.load;

import android.app.Activity;
import android.view.View;

import com.king.common.base.ui.BasePresenter;
import com.king.weather.R;

/**
 * A presenter that loads a screen's data into the activity's LoadLayout (R.id.load_layout); the
 * layout's retry loads it again.
 */
public abstract class LoadPresenter<V> implements BasePresenter {
    protected Activity activity;
    protected V view;
    protected LoadLayout loadView;

    public LoadPresenter(Activity activity, V view) {
        this.activity = activity;
        this.view = view;
        // Needs setContentView done already; without a load_layout view this is null and the next
        // line throws.
        loadView = activity.findViewById(R.id.load_layout);
        loadView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    @Override
    public void start() {
        loadData();
    }

    protected abstract void loadData();

    /**
     * Called by the hosting activity when it is destroyed.
     */
    protected void onDestroy() {
    }
}
