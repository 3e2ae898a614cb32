/*
 * Shows the About screen. It prepares the shared toolbar, titles it with the About string and
 * fills the version line by formatting the about_version resource with ApiConfig.versionCode.
 */
package com.king.weather.settings;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.king.common.base.ui.BaseActivity;
import com.king.common.data.config.ApiConfig;
import com.king.common.ui.title.TitleBarHelper;
import com.king.weather.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.toolbar_layout)
    LinearLayout mToolbarLayout;
    @BindView(R.id.about_version)
    TextView mVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        initToolbar(mToolbarLayout);
        TitleBarHelper.setTitle(this, R.string.settings_about);
        // getString passes versionCode as the format argument, so the resource must contain a
        // matching placeholder.
        mVersion.setText(getString(R.string.about_version, ApiConfig.versionCode));
    }
}
