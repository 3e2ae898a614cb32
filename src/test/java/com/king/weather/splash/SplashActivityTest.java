/*
 * Runs the splash screen end to end. start grants the three permissions and builds SplashActivity,
 * and nextStarted advances the main looper in 500 ms steps until another activity is started. The
 * splash reads an ad switch from the backend and falls back to the saved KEY_AD_SWITCH when that
 * request fails. With ads off it locates the device and opens MainActivity; with ads on it first
 * shows a splash ad from the vendor the backend names. A denied permission instead opens the app's
 * details settings and closes.
 */
package com.king.weather.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.king.common.data.prefs.PreferenceHelper;
import com.king.weather.AppTest;
import com.king.weather.R;
import com.king.weather.bean.LocationBean;
import com.king.weather.db.dao.LocationDao;
import com.king.weather.main.MainActivity;
import com.king.weather.manager.LocationManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTest {
    /**
     * These are the permissions the denial test answers for, in the same order as its result
     * array.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private static SplashActivity start() {
        // Granting before the build keeps the splash from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Lets time pass until the activity starts another one.
     */
    static Intent nextStarted(Activity activity) throws Exception {
        // Each poll advances the main looper by 500 ms so that delayed work runs. peek leaves the
        // intent in place for the get below.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withAdsOffItLocatesAndOpensTheMainScreenShowingTheWeather() throws Exception {
        LocationBean saved = new LocationBean();
        saved.city = "上海";
        saved.sid = 101020100;
        // A city saved in the DAO before start must appear in the location list after the located
        // entry.
        LocationDao.getInstance(RuntimeEnvironment.getApplication()).insert(saved);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // The last known GPS location supplies the coordinates stored in the sid-0 entry.
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

        SplashActivity splash = start();
        assertEquals("天气", ((TextView) splash.findViewById(R.id.splash_title)).getText().toString());
        // Back is consumed during the splash and returns true, so it does not leave early.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent main = nextStarted(splash);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        List<LocationBean> locations = LocationManager.getInstance().getLocationList();
        // The located entry comes first, with sid 0 and the latitude set above; the saved city
        // comes second.
        assertEquals(2, locations.size());
        assertEquals(0, locations.get(0).sid);
        assertEquals(39.9, locations.get(0).latitude, 0);
        assertEquals("上海", locations.get(1).city);
        // With ads off, the switch value 0 is saved.
        assertEquals(0, PreferenceHelper.getInt(splash, "KEY_AD_SWITCH", -1));

        // The intent the splash started is reused to build MainActivity, which shows the weather
        // for the located entry.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView temp = activity.findViewById(R.id.weather_temp);
        waitFor(() -> "26°C".equals(temp.getText().toString()));
        assertEquals("当前位置", ((TextView) activity.findViewById(R.id.main_city)).getText().toString());
    }

    @Test
    public void aDeniedPermissionOpensTheAppDetailsAndCloses() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request code 1024 has to come back unchanged for the result to be handled.
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);

        // One denied entry, here the second, is enough to open the details screen and finish.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        Intent details = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.king.weather", details.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedAdSwitchFallsBackToTheSavedValue() throws Exception {
        // With a saved value of 1 and the backend stopped, the switch falls back to ads on. So an
        // ad view and the skip countdown appear before MainActivity opens.
        PreferenceHelper.putInt(RuntimeEnvironment.getApplication(), "KEY_AD_SWITCH", 1);
        backend.stop();
        SplashActivity splash = start();

        View skip = splash.findViewById(R.id.skip_view);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        // The skip label starts its count at 5.
        assertEquals("跳过 5", ((TextView) skip).getText().toString());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void anAdSwitchReplyWithNoDataOpensTheMainScreen() throws Exception {
        // A reply with code 0 and null data gives no switch value, yet the splash still moves on
        // to MainActivity.
        serve("{\"code\":0,\"data\":null}");
        assertEquals(MainActivity.class.getName(), nextStarted(start()).getComponent().getClassName());
    }

    @Test
    public void theAdTypeFromTheBackendPicksTheSplashSdk() throws Exception {
        for (String type : new String[]{"csj", "gdt"}) {
            // startBackend takes key-value pairs. Here each pass turns ads on and names the
            // vendor.
            startBackend("ad_switch", "1", "ad_type", type);
            SplashActivity splash = start();

            waitFor(() -> !backend.getAdReports().isEmpty());
            assertEquals(type, backend.getAdReports().get(0).get("vendor"));
            assertEquals("adv_show", backend.getAdReports().get(0).get("action"));
            assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
            // The switch value from the backend is saved as 1.
            assertEquals(1, PreferenceHelper.getInt(splash, "KEY_AD_SWITCH", 0));
            assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        }
    }
}
