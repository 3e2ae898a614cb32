/*
 * Edits the daily push-notification preferences: a master switch, morning and evening switches
 * with their times, and the set of cities to push for. initData reads the stored values from
 * PreferenceHelper into fields, marks matching LocationBean entries as selected and builds the two
 * time pickers. initView binds those fields to the widgets, and each listener writes its change
 * straight back to preferences. The city dialog toggles isSelect on the shared locations list and
 * stores the joined ids when OK is pressed. Leaving through the back key or the title-bar back
 * button runs saveSettings, which hands locations, times and on/off flags to the presenter and
 * then finishes.
 */
package com.king.weather.settings.push;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.king.common.base.ui.load.BaseLoadActivity;
import com.king.common.data.prefs.PreferenceHelper;
import com.king.common.ui.util.DimensionUtils;
import com.king.common.ui.title.TitleBarHelper;
import com.king.weather.R;
import com.king.weather.WeatherApplication;
import com.king.weather.bean.LocationBean;
import com.king.weather.manager.LocationManager;
import com.king.weather.ui.view.StripCardView;
import com.king.weather.ui.widget.datetimepicker.time.RadialPickerLayout;
import com.king.weather.ui.widget.datetimepicker.time.TimePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;

/**
 * 推送设置页面
 */

public class PushSettingsActivity extends BaseLoadActivity<PushSettingsPresenter> implements PushSettingsContract.PushSettingsView {

    @BindView(R.id.date_push_layout)
    LinearLayout mPushLayout;
    @BindView(R.id.push_check)
    CheckBox mPushSwitch;

    @BindView(R.id.am_push_check)
    CheckBox mAmPushSwitchView;
    @BindView(R.id.am_push_time)
    TextView mAmPushTimeView;
    TimePickerDialog amPushPicker;

    @BindView(R.id.pm_push_check)
    CheckBox mPmPushSwitchView;
    @BindView(R.id.pm_push_time)
    TextView mPmPushTimeView;
    TimePickerDialog pmPushPicker;
    @BindView(R.id.settings_push_city)
    StripCardView mPushCity;

    /**
     * Copies of the stored preferences; every listener updates both the field and the stored
     * value, so saveSettings sends whatever the user chose last.
     */
    boolean pushEnabled;
    boolean amPushEnabled;
    boolean pmPushEnabled;
    String amPushTime;
    String pmPushTime;
    /**
     * Selected city sids. The OK button writes each sid followed by ':', so sids 3 and 7 are saved
     * as "3:7:"; the default read when nothing is stored is "0".
     */
    String selectedCityIds;
    /**
     * Built once, on the first tap of the city row, and then reused; cityContainer is emptied and
     * refilled on every opening.
     */
    Dialog cityDialog;
    LinearLayout cityContainer;
    /**
     * List taken from LocationManager; the isSelect flags on these beans are the selection state
     * read by the OK button and passed to the presenter by saveSettings.
     */
    ArrayList<LocationBean> locations;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_settings_push;
    }

    @Override
    protected void initData() {
        initLoadLayout(loadLayout);

        TitleBarHelper.init(this, getString(R.string.settings_push), new TitleBarHelper.TitleBarListener() {
            @Override
            public void onBackClick() {
                saveSettings();
            }
        });

        // Each switch defaults to on and the times default to 07:30 and 19:30 when nothing is
        // stored yet.
        pushEnabled = PreferenceHelper.getBoolean(activity, "KEY_PUSH_SWITCH", true);
        amPushEnabled = PreferenceHelper.getBoolean(activity, "KEY_PUSH_AM_SWITCH", true);
        pmPushEnabled = PreferenceHelper.getBoolean(activity, "KEY_PUSH_PM_SWITCH", true);
        pmPushTime = PreferenceHelper.getString(activity, "KEY_PUSH_PM_TIME", "19:30");
        amPushTime = PreferenceHelper.getString(activity, "KEY_PUSH_AM_TIME", "07:30");
        selectedCityIds = PreferenceHelper.getString(activity, "KEY_PUSH_CITY", "0");
        locations = LocationManager.getInstance().getLocationList();

        if (!TextUtils.isEmpty(selectedCityIds)) {
            // saved city ids are joined with ':'
            for (LocationBean locationBean : locations) {
                // Splitting "3:7:" gives ["3","7"], so sids 3 and 7 match; a bean with sid 0 is
                // marked selected whatever was saved. Flags are only set to true here, never
                // cleared.
                if (Arrays.asList(selectedCityIds.split(":")).contains(locationBean.sid + "") || locationBean.sid == 0) {
                    locationBean.isSelect = true;
                }
            }
        }

        // The stored time must be "H:m" digits, because the parts go straight into
        // Integer.valueOf; a value without ':' or with non-digits throws when the screen opens.
        String[] amTime = amPushTime.split(":");
        amPushPicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

                // Builds a zero-padded "HH:mm" string, in the same format initData parses back.
                // For example, hour 7 and minute 5 give "07:05", and hour 19 and minute 30 give
                // "19:30".
                String choose = "";
                if (hourOfDay < 10) {
                    choose += "0" + hourOfDay + ":";
                } else {
                    choose += hourOfDay + ":";
                }
                if (minute < 10) {
                    choose += "0" + minute;
                } else {
                    choose += minute;
                }
                amPushTime = choose;
                mAmPushTimeView.setText(amPushTime);
                // The chosen time is stored at once, without waiting for saveSettings.
                PreferenceHelper.putString(activity, "KEY_PUSH_AM_TIME", amPushTime);
                MobclickAgent.onEvent(WeatherApplication.getInstance(), "10064");
            }
        }, Integer.valueOf(amTime[0]), Integer.valueOf(amTime[1]), false, false);

        String[] pmTime = pmPushTime.split(":");
        pmPushPicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

                String choose = "";
                if (hourOfDay < 10) {
                    choose += "0" + hourOfDay + ":";
                } else {
                    choose += hourOfDay + ":";
                }
                if (minute < 10) {
                    choose += "0" + minute;
                } else {
                    choose += minute;
                }
                pmPushTime = choose;
                mPmPushTimeView.setText(pmPushTime);
                PreferenceHelper.putString(activity, "KEY_PUSH_PM_TIME", pmPushTime);
                MobclickAgent.onEvent(WeatherApplication.getInstance(), "10066");
            }
        }, Integer.valueOf(pmTime[0]), Integer.valueOf(pmTime[1]), false, false);

        // Created after every field is loaded; saveSettings depends on mPresenter being set.
        mPresenter = new PushSettingsPresenter(this, this);
        mPresenter.start();
    }

    @Override
    protected void initView() {
        mPushSwitch.setChecked(pushEnabled);
        // The morning and evening block is shown only while the master switch is on.
        mPushLayout.setVisibility(pushEnabled ? View.VISIBLE : View.GONE);
        mPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pushEnabled = isChecked;
                mPushLayout.setVisibility(pushEnabled ? View.VISIBLE : View.GONE);
                PreferenceHelper.putBoolean(activity, "KEY_PUSH_SWITCH", pushEnabled);
                // Turning the master switch off stores both sub-switches as off, and turning it on
                // stores both as on. Only the flags and the stored values change here; the two
                // sub-switch CheckBoxes keep the state they already show.
                if (!pushEnabled) {
                    amPushEnabled = false;
                    pmPushEnabled = false;
                } else {
                    amPushEnabled = true;
                    pmPushEnabled = true;
                    MobclickAgent.onEvent(WeatherApplication.getInstance(), "10059");
                    MobclickAgent.onEvent(WeatherApplication.getInstance(), "10061");
                }
                PreferenceHelper.putBoolean(activity, "KEY_PUSH_AM_SWITCH", amPushEnabled);
                PreferenceHelper.putBoolean(activity, "KEY_PUSH_PM_SWITCH", pmPushEnabled);
            }
        });
        mAmPushSwitchView.setChecked(amPushEnabled);
        mAmPushSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                amPushEnabled = isChecked;
                PreferenceHelper.putBoolean(activity, "KEY_PUSH_AM_SWITCH", amPushEnabled);
                if (amPushEnabled) {
                    MobclickAgent.onEvent(WeatherApplication.getInstance(), "10059");
                } else {
                    MobclickAgent.onEvent(WeatherApplication.getInstance(), "10060");
                }
            }
        });
        mPmPushSwitchView.setChecked(pmPushEnabled);
        mPmPushSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pmPushEnabled = isChecked;
                PreferenceHelper.putBoolean(activity, "KEY_PUSH_PM_SWITCH", pmPushEnabled);
                if (pmPushEnabled) {
                    MobclickAgent.onEvent(WeatherApplication.getInstance(), "10061");
                } else {
                    MobclickAgent.onEvent(WeatherApplication.getInstance(), "10062");
                }
            }
        });
        mAmPushTimeView.setText(amPushTime);
        mAmPushTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker options are set again before each show; both pickers share the
                // fragment tag "timepicker".
                amPushPicker.setVibrate(false);
                amPushPicker.setCloseOnSingleTapMinute(false);
                amPushPicker.show(getSupportFragmentManager(), "timepicker");
                MobclickAgent.onEvent(WeatherApplication.getInstance(), "10063");
            }
        });
        mPmPushTimeView.setText(pmPushTime);
        mPmPushTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pmPushPicker.setVibrate(false);
                pmPushPicker.setCloseOnSingleTapMinute(false);
                pmPushPicker.show(getSupportFragmentManager(), "timepicker");
                MobclickAgent.onEvent(WeatherApplication.getInstance(), "10065");
            }
        });
        mPushCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(WeatherApplication.getInstance(), "10067");

                // The dialog is inflated once. Its OK handler reads the beans' isSelect flags at
                // the moment of the tap, not a snapshot taken when the dialog opened.
                if (cityDialog == null) {
                    cityDialog = new Dialog(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_city_select, null);
                    view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each selected sid is appended with a trailing ':', so selected sids
                            // 0 and 5 give "0:5:". The counter i counts the selections and is sent
                            // as the analytics event's value.
                            StringBuffer sb = new StringBuffer();
                            int i = 0;
                            for (LocationBean locationBean : locations) {
                                if (locationBean.isSelect) {
                                    sb.append(locationBean.sid);
                                    sb.append(":");
                                    i++;
                                }
                            }
                            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10068", i + "");
                            selectedCityIds = sb.toString();
                            PreferenceHelper.putString(activity, "KEY_PUSH_CITY", selectedCityIds);
                            cityDialog.cancel();
                        }
                    });
                    cityContainer = view.findViewById(R.id.city_content);
                    cityDialog.setContentView(view);
                    cityDialog.setCanceledOnTouchOutside(true);
                }
                // Rows are rebuilt from locations on every opening, so the checks show the current
                // isSelect. That includes toggles from an earlier opening that was closed without
                // OK, because row taps write straight into the beans.
                cityContainer.removeAllViews();
                for (LocationBean locationBean : locations) {
                    View cityView = View.inflate(activity, R.layout.item_city_select, null);
                    TextView cityNameView = cityView.findViewById(R.id.city_name);
                    CheckBox cityCheckBox = cityView.findViewById(R.id.city_check);
                    cityNameView.setText(locationBean.city);
                    cityCheckBox.setChecked(locationBean.isSelect);
                    cityView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping anywhere on a row flips both the check box and the bean's
                            // flag, keeping the two in step.
                            boolean isChecked = !cityCheckBox.isChecked();
                            cityCheckBox.setChecked(isChecked);
                            locationBean.isSelect = isChecked;
                        }
                    });
                    // Each row is full width and 40 dp high.
                    cityContainer.addView(cityView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(40.0F)));
                }
                cityDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then saveSettings sends the settings and calls
        // finish.
        super.onBackPressed();
        saveSettings();
    }

    private void saveSettings() {
        // The presenter receives each sub-switch as 1 for on or 0 for off; finish sits in finally,
        // so the screen closes even when the presenter throws JSONException.
        int amDigit = amPushEnabled ? 1 : 0;
        int pmDigit = pmPushEnabled ? 1 : 0;
        try {
            mPresenter.savePushSettings(locations, amPushTime, pmPushTime, amDigit, pmDigit);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }
}
