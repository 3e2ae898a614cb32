/*
 * Keeps a two-button radio group in step with the temperature-unit preference. initView checks the
 * button for the saved value, and the listener writes every change back; formatTemperature then
 * reads that value.
 */
package com.king.weather.settings;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.king.common.base.ui.BaseActivity;
import com.king.common.data.prefs.PreferenceHelper;
import com.king.common.ui.title.TitleBarHelper;
import com.king.weather.R;

/**
 * The unit screen: temperatures in Celsius (0) or Fahrenheit (1), saved as KEY_TEMPERATURE_UNIT.
 */
public class CompanySettingsActivity extends BaseActivity {
    @BindView(R.id.toolbar_layout)
    LinearLayout mToolbarLayout;
    @BindView(R.id.unit_group)
    RadioGroup mUnitGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company;
    }

    @Override
    protected void initView() {
        initToolbar(mToolbarLayout);
        TitleBarHelper.setTitle(this, R.string.settings_company);
        // Only 1 means Fahrenheit. A missing key reads as 0, and any other stored value also shows
        // Celsius.
        boolean fahrenheit = PreferenceHelper.getInt(this, "KEY_TEMPERATURE_UNIT", 0) == 1;
        mUnitGroup.check(fahrenheit ? R.id.unit_fahrenheit : R.id.unit_celsius);
    }

    @Override
    protected void initListener() {
        mUnitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the Fahrenheit button saves 0, so after a change the
                // preference only ever holds 0 or 1.
                PreferenceHelper.putInt(activity, "KEY_TEMPERATURE_UNIT", checkedId == R.id.unit_fahrenheit ? 1 : 0);
            }
        });
    }
}
