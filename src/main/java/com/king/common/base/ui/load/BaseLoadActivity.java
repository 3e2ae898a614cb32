/*
 * Wraps each screen's own layout in a shared frame. getLayoutId is fixed to the frame, and
 * setContentView inflates the subclass content into its LoadLayout, so ButterKnife in
 * BaseActivity.onCreate binds the content views too. The presenter releases its work before the
 * base class unbinds the views.
 */
package com.king.common.base.ui.load;

import com.king.common.base.ui.BaseActivity;
import com.king.weather.R;

/**
 * A screen whose content (getContentLayoutId) sits inside a LoadLayout, loaded by a LoadPresenter.
 */
public abstract class BaseLoadActivity<P extends LoadPresenter> extends BaseActivity<P> {
    protected LoadLayout loadLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_load;
    }

    protected abstract int getContentLayoutId();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        loadLayout = findViewById(R.id.load_layout);
        // Attaches the content as the LoadLayout's first child; LoadLayout later adds its spinner
        // and error view after it and shows one kind by state.
        getLayoutInflater().inflate(getContentLayoutId(), loadLayout, true);
    }

    /**
     * Shows the loading state until the presenter has loaded the content.
     */
    protected void initLoadLayout(LoadLayout loadLayout) {
        loadLayout.setCurState(LoadLayout.STATE_LOADING);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
