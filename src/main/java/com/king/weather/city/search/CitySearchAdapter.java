/*
 * Lists city search results as rows of a single type, each labelled by joining its non-empty place
 * names. Tapping a row adds the place to the shared LocationManager list unless the place is
 * already there or the list is full. A new place is also stored through LocationDao and posted to
 * the main and city manager screens. In every case except a full list, the tap closes the hosting
 * activity. Duplicate checks use the city name, falling back to the province when the result has
 * no city.
 */
package com.king.weather.city.search;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.king.common.base.ui.adapter.BaseAdapter;
import com.king.common.base.ui.viewholder.BaseViewHolder;
import com.king.common.event.EventBus;
import com.king.common.util.ToastUtils;
import com.king.weather.R;
import com.king.weather.WeatherApplication;
import com.king.weather.bean.LocationBean;
import com.king.weather.city.CityManagerActivity;
import com.king.weather.db.dao.LocationDao;
import com.king.weather.manager.LocationManager;
import com.king.weather.util.ActivityUtils;
import com.king.weather.main.MainActivity;
import com.king.weather.net.entity.CitySearchEntity.CityEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends BaseAdapter<CityEntity> {
	
	public CitySearchAdapter(Activity activity) {
		super(activity);
		// Turns off the base class's needEmpty flag for this list.
		needEmpty = false;
	}
	
	@Override
    public RecyclerView.ViewHolder creatViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.viewholder_city_search, parent, false);
        return new CitySearchViewHodler(mActivity,itemView);
    }

    @Override
    public int getItemType(int position) {
        // Every row has the same type, so creatViewHolder ignores viewType.
        return 1;
    }

	class CitySearchViewHodler extends BaseViewHolder<CityEntity> {
		
		@BindView(R.id.city_name)
		TextView mCity;
		
		View rootView;
		
		public CitySearchViewHodler(Context context, View itemView) {
			super(context, itemView);
			rootView = itemView;
		}

		@Override
		public void bind(int position, List<CityEntity> data) {
			// There is no header row, so position indexes data directly.
			final CityEntity cityEntity = data.get(position);
			// Joins sub-locality, city, state and country in that order, skipping empty parts,
			// with a full-width comma between them. Example: no sub-locality, city A, state B,
			// country C gives A，B，C.
			StringBuffer cityNameBuffer = new StringBuffer();
			if (!TextUtils.isEmpty(cityEntity.subLocality))
				cityNameBuffer.append(cityEntity.subLocality);
			if (!TextUtils.isEmpty(cityEntity.city)) {
				if (cityNameBuffer.length() > 0)
					cityNameBuffer.append("，");
				cityNameBuffer.append(cityEntity.city);
			}
			if (!TextUtils.isEmpty(cityEntity.state)) {
				if (cityNameBuffer.length() > 0)
					cityNameBuffer.append("，");
				cityNameBuffer.append(cityEntity.state);
			}
			if (!TextUtils.isEmpty(cityEntity.country)) {
				if (cityNameBuffer.length() > 0)
					cityNameBuffer.append("，");
				cityNameBuffer.append(cityEntity.country);
			}
			mCity.setText(cityNameBuffer.toString());
			rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(WeatherApplication.getInstance(), "10025");
					// With six or more locations, the tap shows a toast and returns without
					// closing the screen.
					if(LocationManager.getInstance().getLocationList().size() >= 6) {//不能超过最大个数
		            	ToastUtils.show(R.string.location_max);
		            	return;
		            }
					if (!hasCityOrProvince(cityEntity.city,cityEntity.state)) {//不能添加重复的城市，无城市名时按省份判断
						LocationBean locationBean = new LocationBean();
						locationBean.latitude = cityEntity.latitude;
						locationBean.longitude = cityEntity.longitude;
						locationBean.country = cityEntity.country;
						locationBean.province = cityEntity.state;
						locationBean.city = cityEntity.city;
						locationBean.sid = cityEntity.sid;
						LocationDao.getInstance(mActivity).insert(locationBean);
						// The new entry goes to index 1 when the list has entries, so index 0
						// stays first; otherwise it goes to index 0. postion mirrors that index.
						if (LocationManager.getInstance().getLocationList().size() > 0) {
							locationBean.postion = 1;
							LocationManager.getInstance().getLocationList().add(1, locationBean);
						}
						else{
							locationBean.postion = 0;
							LocationManager.getInstance().getLocationList().add(locationBean);
						}
						EventBus.getInstance().post(MainActivity.class, locationBean);
						EventBus.getInstance().post(CityManagerActivity.class, locationBean);
					}
					// Also reached for duplicates, so the screen closes without adding anything.
					ActivityUtils.beforeFinish(mActivity);
					((Activity)mActivity).finish();
				}
			});
		}
		
		/**
		 * For each entry, compares the city name when cityName is non-empty, otherwise the
		 * province. The first match in list order ends the scan with true.
		 */
		private boolean hasCityOrProvince(String cityName,String provinceName){
			ArrayList<LocationBean> list = LocationManager.getInstance().getLocationList();
			for(int i=0;i<list.size();i++){
				LocationBean locationBean = list.get(i);
				if(!TextUtils.isEmpty(cityName)){
					if(cityName.equals(locationBean.city)){
						return true;
					}
				}else{
					if(provinceName.equals(locationBean.province)){
						return true;
					}
				}
			}
			return false;
		}
		
	}
	
}
