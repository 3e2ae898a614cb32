/*
 * Lists the languages from a string-array resource, checks the row of the current one and, after
 * the user confirms in a dialog, saves and applies the chosen language. The screen keeps the index
 * it opened with and the current index. When the user leaves through the title-bar back button or
 * the system back key and the two differ, it posts a LanguageBean on EventBus, keyed by this
 * class. After a change the resource array is reloaded and the list is redrawn, so the labels
 * follow the new locale.
 */
package com.king.weather.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.king.common.base.ui.BaseActivity;
import com.king.common.base.ui.adapter.BaseAdapter;
import com.king.common.base.ui.viewholder.BaseViewHolder;
import com.king.common.event.EventBus;
import com.king.common.ui.dialog.CommonDialog;
import com.king.common.ui.title.TitleBarHelper;
import com.king.common.util.LanguageUtil;
import com.king.weather.R;
import com.king.weather.WeatherApplication;
import com.king.weather.bean.LanguageBean;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class LanguageSettingsActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar_layout)
    LinearLayout mToolbarLayout;
    @BindView(R.id.language_recycler)
    RecyclerView mLanguageRecycler;


    /**
     * The array is indexed by row position, so its order must match the languages resource and the
     * LanguageUtil indexes. Entry 0 is never shown, because row 0 takes its label from the
     * resource array. Any row past index 6 would throw ArrayIndexOutOfBoundsException.
     */
    String[] languageNames = {
            "",
            "简体中文",
            "繁体中文",
            "English",
            "日本語",
            "Deutsch",
            "русский"
    };

    //当前选中语言Index
    int currentLanguageIndex;

    List<String> languages;

    /**
     * initialLanguageIndex is set once when the screen opens and is only compared on the way out.
     */
    int initialLanguageIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initView() {
        initToolbar(mToolbarLayout);
        // Both indexes start from the same stored value; only a confirmed selection changes
        // currentLanguageIndex.
        initialLanguageIndex = LanguageUtil.getInstance().getLanguageIndex(this);
        currentLanguageIndex = LanguageUtil.getInstance().getLanguageIndex(this);
        TitleBarHelper.init(activity, getString(R.string.settings_language), new TitleBarHelper.TitleBarListener() {
            @Override
            public void onBackClick() {
                // Example: the screen opens at 2 and the user picks 3, so the event is posted;
                // picking 3 and then 2 again posts nothing.
                if (initialLanguageIndex != currentLanguageIndex) {
                    EventBus.getInstance().post(LanguageSettingsActivity.class, new LanguageBean());
                }
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Arrays.asList returns a fixed-size list backed by the resource array.
        languages = Arrays.asList(activity.getResources().getStringArray(R.array.languages));
        adapter = new LanguageAdapter(this);
        adapter.setDataList(languages);
        LinearLayoutManager linearlayout = new LinearLayoutManager(this);
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        mLanguageRecycler.setLayoutManager(linearlayout);
        mLanguageRecycler.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    LanguageAdapter adapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted after super.onBackPressed, which has already started finishing the
        // activity.
        if (initialLanguageIndex != currentLanguageIndex) {
            EventBus.getInstance().post(LanguageSettingsActivity.class, new LanguageBean());
        }
    }

    class LanguageAdapter extends BaseAdapter<String> {

        public LanguageAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder creatViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewhoder_language, parent, false);
            return new LanguageViewHodler(mActivity, view);
        }

        @Override
        public int getItemType(int position) {
            // All rows share a single view type.
            return 1;
        }
    }

    class LanguageViewHodler extends BaseViewHolder<String> {

        @BindView(R.id.language_name)
        TextView mLanguageName;
        @BindView(R.id.language_tip)
        TextView mLanguageTip;
        @BindView(R.id.language_check)
        CheckBox mChecke;
        View rootView;

        public LanguageViewHodler(Context context, View itemView) {
            super(context, itemView);
            rootView = itemView;
        }

        @Override
        public void bind(final int position, List<String> list) {
            // For example, row 3 shows "English" as its name with the resource string as a tip,
            // while row 0 shows the resource string as its name and hides the tip.
            mLanguageName.setText(position == 0 ? list.get(position) : languageNames[position]);
            mLanguageTip.setText(list.get(position));
            mLanguageTip.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // The checkbox follows currentLanguageIndex, so the notifyDataSetChanged after a
            // selection moves the check mark.
            mChecke.setChecked(position == currentLanguageIndex);
            // The listener captures the final position, and each bind replaces the previous
            // listener on the row.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing changes until the dialog is confirmed; cancel only dismisses it.
                    new CommonDialog(mActivity, R.style.commondialog)
                            .setMessage(getString(R.string.settings_language_tip))
                            .setPositiveButton(getString(R.string.common_done), new CommonDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    // The chosen index is mapped to a language and saved, and then
                                    // the language is applied to this activity.
                                    LanguageUtil.getInstance().saveLanguage(mActivity, LanguageUtil.getInstance().getLanguageByIndex(position));
                                    LanguageUtil.getInstance().applyLanguage(mActivity);
                                    // Setting the title again from its resource id loads the
                                    // string from the resources just applied.
                                    mTitle.setText(R.string.settings_language);
                                    currentLanguageIndex = position;
                                    // The labels depend on the locale, so the array is read again
                                    // before the adapter redraws.
                                    languages = Arrays.asList(mActivity.getResources().getStringArray(R.array.languages));
                                    adapter.setDataList(languages);
                                    adapter.notifyDataSetChanged();
                                    // Each index from 0 to 6 sends its own analytics event; any
                                    // other position sends none.
                                    switch (position) {
                                        case 0:
                                            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10048");
                                            break;
                                        case 1:
                                            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10049");
                                            break;
                                        case 2:
                                            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10050");
                                            break;
                                        case 3:
                                            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10051");
                                            break;
                                        case 4:
                                            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10052");
                                            break;
                                        case 5:
                                            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10053");
                                            break;
                                        case 6:
                                            MobclickAgent.onEvent(WeatherApplication.getInstance(), "10054");
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(getString(R.string.common_dialog_cancel), new CommonDialog.OnNegativeClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        }
    }
}
