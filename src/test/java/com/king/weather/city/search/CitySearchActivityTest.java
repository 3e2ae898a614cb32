/*
 * Exercises the city search screen. Before each test, subscribe collects what EventBus delivers to
 * MainActivity and CityManagerActivity. Each test seeds the shared location list, opens
 * CitySearchActivity, and reads rows from its RecyclerView: first the hot-city list from the
 * backend, then, once text is typed, the search results. Tapping a row is checked against the
 * location list, the LocationDao table, those posts and whether the activity finishes. open must
 * run before row or search, because both read the list field it sets.
 */
package com.king.weather.city.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.king.common.event.EventBus;
import com.king.weather.AppTest;
import com.king.weather.R;
import com.king.weather.bean.LocationBean;
import com.king.weather.city.CityManagerActivity;
import com.king.weather.db.dao.LocationDao;
import com.king.weather.main.MainActivity;
import com.king.weather.manager.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CitySearchActivityTest extends AppTest {
    /**
     * These lists collect every object posted to the MainActivity and CityManagerActivity keys, in
     * the order they were posted.
     */
    List<Object> toMain = new ArrayList<>();
    List<Object> toManager = new ArrayList<>();
    List<LocationBean> locations;
    CitySearchActivity activity;
    RecyclerView list;

    @Before
    public void subscribe() {
        locations = LocationManager.getInstance().getLocationList();
        EventBus.getInstance().subscribe(MainActivity.class, toMain::add);
        EventBus.getInstance().subscribe(CityManagerActivity.class, toManager::add);
    }

    /**
     * Each call builds a fresh activity and replaces both activity and list. A null intent is
     * passed straight to buildActivity.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(CitySearchActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.city_list);
    }

    /**
     * Rows bind only after layout, so it waits for a view holder at the position before taking its
     * view. On the hot list the tests read the first city from position 1.
     */
    private View row(int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Typing into the search field puts a CitySearchAdapter on the list, and waiting for that
     * adapter type is how the helper knows the results are shown.
     */
    private void search(String text) throws Exception {
        ((EditText) activity.findViewById(R.id.et_city_search)).setText(text);
        waitFor(() -> list.getAdapter() instanceof CitySearchAdapter);
    }

    /**
     * Both city and province are set because the duplicate checks compare saved entries by these
     * fields.
     */
    private static LocationBean saved(String city, String province) {
        LocationBean bean = new LocationBean();
        bean.city = city;
        bean.province = province;
        return bean;
    }

    @Test
    public void tappingAHotCitySavesItPostsItAndCloses() throws Exception {
        // One location is already saved, so the tapped city becomes the second entry and gets
        // postion 1.
        locations.add(saved("当前位置", ""));
        open(null);

        View first = row(1);
        assertEquals("北京", text(first, R.id.city_hot_city));
        assertEquals("北京市", text(first, R.id.city_hot_province));
        assertEquals("26°C", text(first, R.id.city_hot_tem));
        // The hot list has seven rows in all, with the first city at position 1.
        assertEquals(7, list.getAdapter().getItemCount());
        first.performClick();

        assertEquals(2, locations.size());
        LocationBean added = locations.get(1);
        assertEquals(101010100, added.sid);
        assertEquals("北京市", added.province);
        assertEquals(1, added.postion);
        // The DAO holds only the tapped city, because the seeded location was added to the list
        // but never inserted into the table.
        assertEquals("北京", LocationDao.getInstance(activity).queryAll().get(0).city);
        // assertSame requires that the very bean stored in the list is the object both subscribers
        // received.
        assertSame(added, toMain.get(0));
        assertSame(added, toManager.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchingShowsJoinedNamesAndAddsATappedResult() throws Exception {
        open(null);
        search("北京");

        assertEquals(2, list.getAdapter().getItemCount());
        // The parts of each result's name are joined with a full-width comma, narrowest part
        // first.
        assertEquals("北京，北京市，中国", text(row(0), R.id.city_name));
        assertEquals("朝阳区，北京，北京市，中国", text(row(1), R.id.city_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_city_clear).getVisibility());
        row(1).performClick();

        // With no saved locations, the tapped result becomes index 0 with postion 0.
        assertEquals(101010300, locations.get(0).sid);
        assertEquals(0, locations.get(0).postion);
        assertSame(locations.get(0), toMain.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedRequestOrABadReplyShowsOnlyTheRetryRow() throws Exception {
        // With the backend stopped the hot-city request fails, and the adapter holds only the
        // retry row.
        backend.stop();
        open(null);

        View retry = row(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(R.id.common_neterror_refresh, retry.getId());
        // After the backend restarts, a tap on the retry row must reload the full seven rows.
        startBackend();
        retry.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        // A reply with code 0 but an empty data object is handled like a failed request, so a
        // freshly opened screen shows the retry row again.
        serve("{\"code\":0,\"data\":{}}");
        open(null);
        assertEquals(R.id.common_neterror_refresh, row(0).getId());
    }

    @Test
    public void aFullListShowsTheToastAndStays() throws Exception {
        // Six saved locations fill the list. Tapping a hot city must then only show the
        // location_max toast: nothing is added, saved or posted, and the screen stays open.
        for (int i = 0; i < 6; i++) {
            locations.add(saved("城市" + i, "省" + i));
        }
        open(null);
        row(1).performClick();

        assertEquals(activity.getString(R.string.location_max), ShadowToast.getTextOfLatestToast());
        assertEquals(6, locations.size());
        assertTrue(LocationDao.getInstance(activity).queryAll().isEmpty());
        assertTrue(toMain.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSavedCityOrAResultsProvinceIsNotAddedTwice() throws Exception {
        // The first hot city matches a saved city, and a later search result matches a saved
        // province. Neither tap adds a bean or posts, yet both close the screen.
        locations.add(saved("北京", "北京市"));
        locations.add(saved("拉萨", "西藏自治区"));
        open(null);
        row(1).performClick();
        assertTrue(activity.isFinishing());

        open(null);
        search("西藏");
        // A result with only a province and country is matched against saved entries by its
        // province.
        assertEquals("西藏自治区，中国", text(row(0), R.id.city_name));
        row(0).performClick();

        assertEquals(2, locations.size());
        assertTrue(toMain.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoLocationCancelIsHiddenAndBackNeedsASecondPress() throws Exception {
        // With EXTRA_HAS_LOCATION set to true, the cancel button is hidden and back becomes a
        // two-press exit. The first press only shows the press_back_exit toast.
        open(new Intent().putExtra("EXTRA_HAS_LOCATION", true));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_city_cancel).getVisibility());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
