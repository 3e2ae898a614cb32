/*
 * Lets the user pick a city, showing hot cities from the presenter and switching the list to
 * search results as the user types. initPresenter creates and starts the presenter, which loads
 * hot cities and calls back showHotCities or onHotCitiesError. Each text change calls
 * searchCities, and the results arrive in showSearchResult. Once a search adapter exists, later
 * hot-city callbacks are ignored so they cannot replace the results. A boolean intent extra
 * decides whether the cancel button shows and whether back needs a second press.
 */
package com.king.weather.city.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.king.common.base.ui.BaseActivity;
import com.king.weather.R;
import com.king.weather.listener.TextWatcherAdapter;
import com.king.weather.net.entity.CityHotEntity;
import com.king.weather.net.entity.CitySearchEntity;

import java.util.ArrayList;

public class CitySearchActivity extends BaseActivity<CitySearchPresenter> implements CitySearchContract.CitySearchView {
	
	@BindView(R.id.city_title_layout)
	LinearLayout mTitleLayout;
	
	@BindView(R.id.city_list)
    RecyclerView mCityListView;
	
	@BindView(R.id.et_city_search)
	EditText mSearchView;
	
	@BindView(R.id.iv_city_clear)
	ImageView mClearView;
	
	@BindView(R.id.tv_city_cancel)
	TextView mCancelView;
	
	CitySearchAdapter citySearchAdapter;
	
	CityHotAdapter cityHotAdapter;
	
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always falls outside the window.
	 */
	long lastBackPressTime;
    Toast exitToast = null;
    
    /**
     * Read from the EXTRA_HAS_LOCATION intent extra, and false when the extra or intent is
     * missing.
     */
    boolean hasLocation = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_city_search;
	}
	
	@Override
	protected void initData() {
		super.initData();
		if (getIntent() != null)
			hasLocation = getIntent().getBooleanExtra("EXTRA_HAS_LOCATION", false);
	}

	@Override
	protected void initPresenter() {
		mPresenter = new CitySearchPresenter(this,this);
		mPresenter.start();
	}

	@Override
	protected void initView() {
		initToolbar(mTitleLayout);
		mCityListView.setLayoutManager(new LinearLayoutManager(this));
		// Cancel is hidden when hasLocation is true, and back then follows the double-press rule
		// in onBackPressed.
		mCancelView.setVisibility(hasLocation ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void initListener() {
		mSearchView.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable editable) {
				String inputText = editable.toString();
				// Clearing the text only hides the clear button. No request is sent, and the list
				// keeps whatever it showed last.
				if (TextUtils.isEmpty(inputText)) {
					mClearView.setVisibility(View.GONE);
				} else {
					mClearView.setVisibility(View.VISIBLE);
					// Each non-empty change sends its own request, so typing three characters
					// issues three searches.
					mPresenter.searchCities(inputText);
				}
			}
		});
	}
	
	@OnClick(R.id.iv_city_clear)
	void onClearClick() {
		mSearchView.setText("");
	}
	
	@OnClick(R.id.tv_city_cancel)
	void onCancelClick() {
		finish();
	}

	@Override
	public void showHotCities(CityHotEntity cityHotEntity) {
		// Once search results have been shown, a late hot-city response leaves them in place.
		if (citySearchAdapter != null)
			return;
		cityHotAdapter = new CityHotAdapter(this);
        cityHotAdapter.setDataList(cityHotEntity.data);
        cityHotAdapter.setRetryListener(new CityHotAdapter.RetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads hot cities, which lands back here or in onHotCitiesError and
                // builds a fresh adapter.
                mPresenter.loadHotCities();
            }
        });
        if (mCityListView != null)
        	mCityListView.setAdapter(cityHotAdapter);
	}
	
	@Override
	public void onHotCitiesError() {
		if (citySearchAdapter != null)
			return;
		// An empty list makes CityHotAdapter show only its network-error row with the retry
		// button.
		ArrayList<CityHotEntity.CityEntity> cityEntities = new ArrayList<>();
		cityHotAdapter = new CityHotAdapter(this);
		cityHotAdapter.setDataList(cityEntities);
		cityHotAdapter.setRetryListener(new CityHotAdapter.RetryListener() {
            @Override
            public void onRetry() {
                mPresenter.loadHotCities();
            }
        });
        if (mCityListView != null)
        	mCityListView.setAdapter(cityHotAdapter);
	}
	
	@Override
	public void showSearchResult(CitySearchEntity citySearchEntity) {
		// A new adapter per result replaces the previous one, and from then on hot-city callbacks
		// return early.
		citySearchAdapter = new CitySearchAdapter(this);
		citySearchAdapter.setDataList(citySearchEntity.data);
		if (mCityListView != null)
			mCityListView.setAdapter(citySearchAdapter);
	}
	
	@Override
    public void onBackPressed() {
        if (hasLocation) {
            // Example: the first press at time t shows the toast. A second press before t+3500 ms
            // cancels the toast and leaves. A press after that window shows the toast again and
            // restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 3500) {
                exitToast = Toast.makeText(getApplicationContext(), R.string.press_back_exit, Toast.LENGTH_SHORT);
                if (exitToast != null) {
                    exitToast.show();
                }
                lastBackPressTime = System.currentTimeMillis();
                return;
            } else if (exitToast != null) {
                exitToast.cancel();
            }
        }

        // Reached at once when hasLocation is false.
        super.onBackPressed();
    }

}
