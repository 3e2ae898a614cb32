/*
 * Drives MainActivity against the test backend. open optionally appends one saved location to the
 * LocationManager list and then builds the activity, and the tests wait for the weather views to
 * fill in. They cover several cases: the weather of the saved city, then of a city posted through
 * EventBus; the error row when the backend is down; the jump to CitySearchActivity when no
 * location exists; and which ad containers fill when the ad switch preference is on.
 */
package com.king.weather.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.king.common.data.prefs.PreferenceHelper;
import com.king.common.event.EventBus;
import com.king.weather.AppTest;
import com.king.weather.R;
import com.king.weather.bean.LocationBean;
import com.king.weather.city.CityManagerActivity;
import com.king.weather.city.search.CitySearchActivity;
import com.king.weather.data.WeatherDataManager;
import com.king.weather.manager.LocationManager;
import com.king.weather.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {
    MainActivity activity;

    /**
     * A null city leaves the location list untouched, so the activity is built with whatever the
     * list already holds. The last test relies on this.
     */
    private void open(int sid, String city) {
        if (city != null) {
            LocationBean bean = new LocationBean();
            bean.sid = sid;
            bean.city = city;
            LocationManager.getInstance().getLocationList().add(bean);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int children(int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }

    /**
     * Each call consumes the next started intent, so successive calls see successive starts in
     * order.
     */
    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheWeatherOfItsLocationThenOfAPostedCity() throws Exception {
        open(101020100, "上海");
        waitFor(() -> "28°C".equals(text(R.id.weather_temp)));
        assertEquals("上海", text(R.id.main_city));
        assertTrue(activity.findViewById(R.id.main_refresh).isShown());
        // The fetched weather is cached in WeatherDataManager, keyed by the integer sid.
        assertEquals("上海", WeatherDataManager.getInstance().getWeatherMap().get(101020100).city);
        // With the ad switch left at its default, no ad view is added.
        assertEquals(0, children(R.id.main_ad_first));

        LocationBean posted = new LocationBean();
        posted.sid = 101280101;
        posted.city = "广州";
        // Posting a bean under the MainActivity key is enough to load and show the weather for its
        // sid.
        EventBus.getInstance().post(MainActivity.class, posted);
        waitFor(() -> "30°C".equals(text(R.id.weather_temp)));
        assertEquals("广州", text(R.id.main_city));

        activity.findViewById(R.id.main_city).performClick();
        assertEquals(CityManagerActivity.class.getName(), started());
        click(activity.findViewById(R.id.main_settings));
        assertEquals(SettingsActivity.class.getName(), started());
    }

    @Test
    public void aFailedWeatherRequestShowsTheErrorRow() throws Exception {
        backend.stop();
        open(101020100, "上海");
        // The lookup is null-checked because the error row may not be in the hierarchy until the
        // request has failed.
        waitFor(() -> activity.findViewById(R.id.common_neterror_refresh) != null
                && activity.findViewById(R.id.common_neterror_refresh).isShown());
        assertFalse(activity.findViewById(R.id.main_refresh).isShown());
        // The temperature view stays empty when no weather arrives.
        assertEquals("", text(R.id.weather_temp));
    }

    @Test
    public void withNoLocationItOpensTheCitySearch() {
        open(0, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CitySearchActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries EXTRA_HAS_LOCATION as true, which the search screen uses to
        // hide cancel and require a second back press.
        assertTrue(intent.getBooleanExtra("EXTRA_HAS_LOCATION", false));
    }

    @Test
    public void withAdsOnItShowsTheAdsOfTheTypeTheBackendNames() throws Exception {
        // Setting KEY_AD_SWITCH to 1 turns ads on. The key-value pair given to startBackend names
        // gdt as the ad_type.
        PreferenceHelper.putInt(RuntimeEnvironment.getApplication(), "KEY_AD_SWITCH", 1);
        startBackend("ad_type", "gdt");
        open(101020100, "上海");
        waitFor(() -> children(R.id.main_ad_second) == 1);
        assertEquals(1, children(R.id.main_ad_first));
        // The first report records the vendor. Clicking the first ad must add a second report
        // whose action is adv_click.
        waitFor(() -> backend.getAdReports().size() == 1);
        assertEquals("gdt", backend.getAdReports().get(0).get("vendor"));

        ((ViewGroup) activity.findViewById(R.id.main_ad_first)).getChildAt(0).performClick();
        waitFor(() -> backend.getAdReports().size() == 2);
        assertEquals("adv_click", backend.getAdReports().get(1).get("action"));

        // With csj as the type, the first ad container stays empty and main_feed gets three
        // children instead. The null city reuses the location saved earlier in this test.
        startBackend("ad_type", "csj");
        open(101020100, null);
        waitFor(() -> children(R.id.main_feed) == 3);
        assertEquals(0, children(R.id.main_ad_first));
    }
}
