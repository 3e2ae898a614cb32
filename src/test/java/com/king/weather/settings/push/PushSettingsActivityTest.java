/*
 * Exercises the push settings screen. Before each test, two locations are appended to the shared
 * list: sid 0 and a city with sid 101020100. Toggling switches and choosing times writes
 * PreferenceHelper keys at once. The city dialog stores the chosen sids as a string with a colon
 * after each one. Leaving the screen sends the collected settings to the backend. The master
 * switch also clears the morning and evening switches and hides the time rows.
 */
package com.king.weather.settings.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.king.common.data.prefs.PreferenceHelper;
import com.king.weather.AppTest;
import com.king.weather.R;
import com.king.weather.bean.LocationBean;
import com.king.weather.manager.LocationManager;
import com.king.weather.ui.widget.datetimepicker.time.RadialPickerLayout;
import com.king.weather.ui.widget.datetimepicker.time.TimePickerDialog;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PushSettingsActivityTest extends AppTest {
    /**
     * All preference reads and writes go through the application context, so values the activity
     * stores can be read back here.
     */
    Context app = RuntimeEnvironment.getApplication();
    List<LocationBean> locations;
    PushSettingsActivity activity;

    @Before
    public void saveTwoLocations() {
        locations = LocationManager.getInstance().getLocationList();
        // sid 0 is named as the current position, and it gets the special handling that the last
        // test checks.
        for (int sid : new int[]{0, 101020100}) {
            LocationBean bean = new LocationBean();
            bean.sid = sid;
            bean.city = sid == 0 ? "当前位置" : "上海";
            locations.add(bean);
        }
    }

    private void open() {
        activity = Robolectric.buildActivity(PushSettingsActivity.class).setup().get();
    }

    private CheckBox check(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the city dialog, taps the rows given and confirms.
     */
    private void selectCities(int... rows) {
        click(activity.findViewById(R.id.settings_push_city));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(R.id.city_content);
        // The dialog has one row per saved location, so row indexes match list indexes.
        assertEquals(locations.size(), content.getChildCount());
        for (int row : rows) {
            // Each tap toggles that row's location before OK is pressed.
            content.getChildAt(row).performClick();
        }
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Searches depth-first from view for the first view of the given type, checking the view
     * itself before its children. It returns null if none matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void changesAreSavedAndSentToTheBackendOnLeaving() throws Exception {
        open();
        // All three switches start on, with the default times 07:30 and 19:30.
        assertTrue(check(R.id.push_check).isChecked() && check(R.id.am_push_check).isChecked() && check(R.id.pm_push_check).isChecked());
        assertEquals("07:30", text(R.id.am_push_time));
        assertEquals("19:30", text(R.id.pm_push_time));

        check(R.id.am_push_check).performClick();
        // The switch writes its preference at once, before the screen is left.
        assertFalse(PreferenceHelper.getBoolean(app, "KEY_PUSH_AM_SWITCH", true));

        click(activity.findViewById(R.id.pm_push_time));
        // The picker is shown as a fragment tagged timepicker. The fragment must be present before
        // its dialog can be read.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("timepicker") != null);
        AlertDialog dialog = (AlertDialog) ((TimePickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("timepicker")).getDialog();
        // The RadialPickerLayout sits somewhere inside the dialog's decor view, so it is found by
        // walking the tree.
        RadialPickerLayout picker = find(dialog.getWindow().getDecorView(), RadialPickerLayout.class);
        picker.setCurrentHour(20);
        picker.setCurrentMinute(5);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "20:05".equals(text(R.id.pm_push_time)));
        assertEquals("20:05", PreferenceHelper.getString(app, "KEY_PUSH_PM_TIME", ""));

        // Tapping row 1 selects the second city. sid 0 stays selected, which gives 0:101020100:
        // with a colon after each sid.
        selectCities(1);
        assertEquals("0:101020100:", PreferenceHelper.getString(app, "KEY_PUSH_CITY", ""));

        click(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
        waitFor(() -> backend.getPushSettings() != null);
        Map<String, String> sent = backend.getPushSettings();
        assertEquals("07:30", sent.get("amtime"));
        assertEquals("20:05", sent.get("pmtime"));
        // amon and pmon carry the switches as 0 and 1. amtime keeps its default because only the
        // evening time changed.
        assertEquals("0", sent.get("amon"));
        assertEquals("1", sent.get("pmon"));
        assertTrue(sent.get("cities").contains("\"sid\":0") && sent.get("cities").contains("\"sid\":101020100"));
    }

    @Test
    public void theMasterSwitchOffClearsAmAndPmAndHidesTheTimes() {
        open();
        // Turning the master switch off also writes false for both the AM and PM keys.
        check(R.id.push_check).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.date_push_layout).getVisibility());
        assertFalse(PreferenceHelper.getBoolean(app, "KEY_PUSH_SWITCH", true));
        assertFalse(PreferenceHelper.getBoolean(app, "KEY_PUSH_AM_SWITCH", true));
        assertFalse(PreferenceHelper.getBoolean(app, "KEY_PUSH_PM_SWITCH", true));
        // Reopening shows that the off state and the hidden times are read back from preferences.
        open();
        assertFalse(check(R.id.push_check).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.date_push_layout).getVisibility());
    }

    @Test
    public void sidZeroIsAlwaysSelectedAndAnEmptySelectionSavesEmpty() {
        // A stored sid that matches no location selects nothing, yet sid 0 is still marked
        // selected.
        PreferenceHelper.putString(app, "KEY_PUSH_CITY", "999:");
        open();
        assertTrue(locations.get(0).isSelect);
        assertFalse(locations.get(1).isSelect);

        selectCities(0);
        // Tapping row 0 deselects sid 0 and leaves nothing chosen, which saves an empty string.
        // The default 0 passed to getString shows that the key was written.
        assertEquals("", PreferenceHelper.getString(app, "KEY_PUSH_CITY", "0"));
    }
}
