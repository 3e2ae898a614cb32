/*
 * Feeds a RecyclerView with hot cities under one header row, or with a single network-error row
 * and retry button when the list is empty. Row types come from the list size and position, and
 * each city row is shifted by one to skip the header. Tapping a city adds it to the shared
 * LocationManager list, stores it through LocationDao, posts it to the main and city manager
 * screens and finishes the hosting activity. The error row's refresh tap goes to whatever
 * RetryListener was set.
 */
package com.king.weather.city.search;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.king.common.base.ui.adapter.BaseAdapter;
import com.king.common.base.ui.viewholder.BaseViewHolder;
import com.king.common.event.EventBus;
import com.king.common.util.ToastUtils;
import com.king.common.ui.viewholder.EmptyBaseHolder;
import com.king.weather.R;
import com.king.weather.WeatherApplication;
import com.king.weather.bean.LocationBean;
import com.king.weather.city.CityManagerActivity;
import com.king.weather.db.dao.LocationDao;
import com.king.weather.manager.LocationManager;
import com.king.weather.util.ActivityUtils;
import com.king.weather.util.WeatherUtils;
import com.king.weather.main.MainActivity;
import com.king.weather.net.entity.CityHotEntity.CityEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CityHotAdapter extends BaseAdapter<CityEntity>{
	
	/**
	 * Set through setRetryListener; while it is null, the error row's refresh tap does nothing.
	 */
	RetryListener retryListener;
	
	public CityHotAdapter(Activity activity) {
		super(activity);
		// Turns off the base class's needEmpty flag; this adapter draws its own empty state as
		// type 6.
		needEmpty = false;
	}
	
	@Override
    public RecyclerView.ViewHolder creatViewHolder(ViewGroup parent, int viewType) {
        // Type codes match getItemType: 2 is the header, 1 a city and 6 the error row. Any other
        // code still gets a holder built around a bare TextView.
        switch (viewType) {
            case 2://头部
                View hotHeadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_city_hot_head, parent, false);
                return new EmptyBaseHolder(mActivity, hotHeadView);
            case 1://热门城市
            	View hotview = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_city_hot, parent, false);
            	return new CityHotViewHodler(mActivity,hotview);
            case 6://网络错误
            	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_net_error, parent, false);
	        	return new ErrorViewHodler(mActivity,view);
        }
        return new EmptyBaseHolder(mActivity, new TextView(mActivity));
    }

    @Override
    public int getItemType(int position) {
    	// An empty list yields only the error type, and getItemCount's extra slot makes that
    	// exactly one row. Otherwise position 0 is the header and the rest are cities, so 3 cities
    	// give types 2, 1, 1, 1.
    	if (mDataList.size() == 0)
    		return 6;
    	else if (position == 0)
        	return 2;
    	
        return 1;
    }

	@Override
	public int getItemCount() {
		// One more than the data size: the header when there are cities, or the lone error row
		// when there are none.
		return mDataList.size()+1;
	}
	
	class CityHotViewHodler extends BaseViewHolder<CityEntity> {
		
		@BindView(R.id.city_hot_icon)
		ImageView mIcon;
		
		@BindView(R.id.city_hot_tem)
		TextView mTem;
		
		@BindView(R.id.city_hot_province)
		TextView mProvince;
		
		@BindView(R.id.city_hot_city)
		TextView mCity;
		
		View rootView;
		
		public CityHotViewHodler(Context context, View v) {
			super(context, v);
			rootView = v;
		}

		@Override
		public void bind(int position, List<CityEntity> data) {
			// Adapter positions include the header, so position 1 maps to data index 0. A negative
			// index means the header, and nothing is bound.
			int pos = position - 1;
			if (pos < 0)
				return;
			final CityEntity cityEntity = data.get(pos);
			mIcon.setBackgroundResource(WeatherUtils.getWeatherIcon(cityEntity.skycon));
			mTem.setText(WeatherUtils.formatTemperature((float) cityEntity.temp));
			mProvince.setText(cityEntity.state);
			mCity.setText(cityEntity.city);
			// The listener is replaced on every bind, so a recycled holder always acts on the city
			// it currently shows.
			rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MobclickAgent.onEvent(WeatherApplication.getInstance(), "10027");
					// With six or more saved locations, the tap only shows a toast and the screen
					// stays open.
					if(LocationManager.getInstance().getLocationList().size() >= 6) {//不能超过最大个数
		            	ToastUtils.show(R.string.location_max);
		            	return;
		            }
					// A city whose name is already in the list is not added again, but the screen
					// still closes below.
					if (!hasCity(cityEntity.city)) {
						LocationBean locationBean = new LocationBean();
						locationBean.latitude = cityEntity.latitude;
						locationBean.longitude = cityEntity.longitude;
						locationBean.country = cityEntity.country;
						locationBean.province = cityEntity.state;
						locationBean.city = cityEntity.city;
						locationBean.sid = cityEntity.sid;
						LocationDao.getInstance(mActivity).insert(locationBean);
						// A non-empty list takes the new city at index 1 and keeps index 0 in
						// place. An empty list takes it at index 0. postion records that index.
						if (LocationManager.getInstance().getLocationList().size() > 0) {
							locationBean.postion = 1;
							LocationManager.getInstance().getLocationList().add(1, locationBean);
						} else{
							locationBean.postion = 0;
							LocationManager.getInstance().getLocationList().add(locationBean);
						}
						// Both screens receive the same bean so each can reflect the new location.
						EventBus.getInstance().post(MainActivity.class, locationBean);
						EventBus.getInstance().post(CityManagerActivity.class, locationBean);
					}
					// Runs for a new city and for one already present alike.
					ActivityUtils.beforeFinish(mActivity);
					((Activity)mActivity).finish();
				}
			});
		}
		
		/**
		 * Linear scan of the shared location list that compares only the city name,
		 * case-sensitively, and stops at the first match.
		 */
		private boolean hasCity(String cityName){
			ArrayList<LocationBean> list = LocationManager.getInstance().getLocationList();
			for(int i=0;i<list.size();i++){
				if(cityName.equals(list.get(i).city)){
					return true;
				}
			}
			return false;
		}
		
	}
	
	/**
	 * Bound only when the data list is empty. retryListener is read at click time, so a listener
	 * set after binding still applies.
	 */
	class ErrorViewHodler extends BaseViewHolder<CityEntity> {
		
		@BindView(R.id.common_neterror_refresh)
		TextView mErrorText;
		
		public ErrorViewHodler(Context context, View v) {
			super(context, v);
		}
		
		@Override
		public void bind(int position, List<CityEntity> data) {
			mErrorText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(retryListener != null)
						retryListener.onRetry();
				}
			});
		}
		
	}
	
	public void setRetryListener(RetryListener retryListener) {
		this.retryListener = retryListener;
	}
	
	/**
	 * Implemented by the hosting screen to request the hot cities again.
	 */
	public interface RetryListener {
		void onRetry();
	}

}
