/*
 * Drives the city manager screen under Robolectric. One city goes into the LocationManager list
 * before the activity is built, so the adapter starts with exactly one row. A second city is then
 * appended to that same list and posted through EventBus under the CityManagerActivity key, after
 * which the list must show two child rows. Finally the add button must start CitySearchActivity.
 */
package com.king.weather.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.king.common.event.EventBus;
import com.king.weather.AppTest;
import com.king.weather.R;
import com.king.weather.bean.LocationBean;
import com.king.weather.city.search.CitySearchActivity;
import com.king.weather.manager.LocationManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CityManagerActivityTest extends AppTest {

    /**
     * Only the city name is set; every other LocationBean field keeps its default, which the
     * manager screen accepts as a row.
     */
    private static LocationBean city(String name) {
        LocationBean bean = new LocationBean();
        bean.city = name;
        return bean;
    }

    @Test
    public void listsTheCitiesTakesPostedOnesAndOpensTheSearch() throws Exception {
        // Items added here must be seen by the activity, as the item count of 1 below expects, so
        // they go in before the activity is built.
        List<LocationBean> locations = LocationManager.getInstance().getLocationList();
        locations.add(city("上海"));
        CityManagerActivity activity = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.city_manager_list);
        assertEquals(1, list.getAdapter().getItemCount());

        locations.add(city("广州"));
        // The bean posted is the one just appended at index 1. The child count is polled through
        // waitFor rather than asserted at once, leaving time for the new row to be laid out.
        EventBus.getInstance().post(CityManagerActivity.class, locations.get(1));
        waitFor(() -> list.getChildCount() == 2);

        activity.findViewById(R.id.city_manager_add).performClick();
        assertEquals(CitySearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
