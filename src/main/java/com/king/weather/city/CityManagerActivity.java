/*
 * Screen listing saved locations from LocationManager, with a button that opens city search.
 * initView builds the adapter over LocationManager's list. initListener, which runs after it,
 * subscribes a consumer that redraws the whole list whenever anything is posted under this class
 * key. The adapter keeps the list object it was given, so the redraw shows changes made to that
 * same list. Each row shows the city name, or the province when the city is empty.
 */
package com.king.weather.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.king.common.base.ui.BaseActivity;
import com.king.common.base.ui.adapter.BaseAdapter;
import com.king.common.base.ui.viewholder.BaseViewHolder;
import com.king.common.event.EventBus;
import com.king.common.ui.title.TitleBarHelper;
import com.king.weather.R;
import com.king.weather.bean.LocationBean;
import com.king.weather.city.search.CitySearchActivity;
import com.king.weather.manager.LocationManager;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Lists LocationManager's locations; a location posted under CityManagerActivity.class shows at
 * once.
 */
public class CityManagerActivity extends BaseActivity {
    @BindView(R.id.toolbar_layout)
    LinearLayout mToolbarLayout;
    @BindView(R.id.city_manager_list)
    RecyclerView mCityList;

    CityAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_manager;
    }

    @Override
    protected void initView() {
        // Gives the back control its finish behavior; TitleBarHelper.setTitle then only changes
        // the text.
        initToolbar(mToolbarLayout);
        TitleBarHelper.setTitle(this, R.string.city_manager_title);
        adapter = new CityAdapter(this);
        // Shares the list rather than copying it; with no locations the adapter shows its single
        // empty row.
        adapter.setDataList(LocationManager.getInstance().getLocationList());
        mCityList.setLayoutManager(new LinearLayoutManager(this));
        mCityList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Uses the adapter from initView, which BaseActivity runs first; the posted object's
        // content is ignored.
        EventBus.getInstance().subscribe(CityManagerActivity.class, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Runs on the poster's thread, so posts must come from the main thread for this
                // redraw to touch the list view.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.city_manager_add)
    void addCity() {
        // Opens the search screen; what it adds is shown here through the event subscribed above.
        startActivity(new Intent(this, CitySearchActivity.class));
    }

    class CityAdapter extends BaseAdapter<LocationBean> {
        CityAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder creatViewHolder(ViewGroup parent, int viewType) {
            // Reuses the search screen's row layout, which provides the city_name view bound
            // below.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_city_search, parent, false);
            return new CityViewHolder(mActivity, view);
        }

        @Override
        public int getItemType(int position) {
            // A single row type; any value but -1 works, because BaseAdapter reserves -1 for the
            // empty row.
            return 1;
        }
    }

    class CityViewHolder extends BaseViewHolder<LocationBean> {
        @BindView(R.id.city_name)
        TextView mCity;

        CityViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void bind(int position, List<LocationBean> data) {
            LocationBean locationBean = data.get(position);
            // TextUtils.isEmpty covers both null and empty text; e.g. an entry with a province but
            // no city shows the province.
            mCity.setText(TextUtils.isEmpty(locationBean.city) ? locationBean.province : locationBean.city);
        }
    }
}
