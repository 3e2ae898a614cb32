/*
 * Drives the settings screen and two of its child screens under Robolectric with the test backend.
 * open builds a fresh SettingsActivity. opens clicks a card and returns the class of the next
 * started activity, or the intent's data string for cards that open a link. The tests cover the
 * update card, whose dot and target depend on the backend's latest_version_code and download_url.
 * They also cover the location card's permission request, relabelling after a LanguageBean is
 * posted, the ad banner, the temperature unit screen and the about screen.
 */
package com.king.weather.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.king.common.data.prefs.PreferenceHelper;
import com.king.common.event.EventBus;
import com.king.common.util.LanguageUtil;
import com.king.weather.AppTest;
import com.king.weather.R;
import com.king.weather.bean.LanguageBean;
import com.king.weather.settings.push.PushSettingsActivity;
import com.king.weather.util.WeatherUtils;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppTest {
    SettingsActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private String text(int cardId, int id) {
        return ((TextView) activity.findViewById(cardId).findViewById(id)).getText().toString();
    }

    /**
     * The card's started intent is consumed here, so each call sees only its own card's start.
     */
    private String opens(int cardId) {
        click(activity.findViewById(cardId));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Cards that start a screen have a component; cards that open a URI have none, so the data
        // string is returned for them.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void showsItsCardsOffersTheBackendsUpdateAndOpensEachScreen() throws Exception {
        // A latest_version_code of 2 is above the app's version 1, which AboutActivity shows. So
        // the update dot turns visible and the card opens the download link.
        startBackend("latest_version_code", "2");
        open();
        assertEquals("设置", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("检查更新", text(R.id.settings_update, R.id.strip_title));
        assertEquals("单位", text(R.id.settings_company, R.id.strip_title));
        // The theme card is hidden from the start.
        assertEquals(View.GONE, activity.findViewById(R.id.settings_theme).getVisibility());
        View dot = activity.findViewById(R.id.settings_update).findViewById(R.id.strip_dot);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        assertEquals("http://localhost:8765/download/weather.apk", opens(R.id.settings_update));
        assertEquals(PushSettingsActivity.class.getName(), opens(R.id.settings_push));
        assertEquals(LanguageSettingsActivity.class.getName(), opens(R.id.settings_language));
        assertEquals(CompanySettingsActivity.class.getName(), opens(R.id.settings_company));
        assertEquals(AboutActivity.class.getName(), opens(R.id.settings_about));
        // The praise card opens the market page for the app's package.
        assertEquals("market://details?id=com.king.weather", opens(R.id.settings_praise));
    }

    @Test
    public void withNoUpdateOrNoDownloadLinkTheCardShowsTheLatestVersionToast() throws Exception {
        // Version 1 equals the app's own, and version 2 comes with an empty download_url. Both
        // must make the card show the latest-version toast and start nothing.
        for (String latest : new String[]{"1", "2"}) {
            startBackend("latest_version_code", latest, "download_url", "");
            open();
            // There is no view state to wait on here, so the condition is only the clock passing
            // 500 ms before the card is clicked.
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end);
            click(activity.findViewById(R.id.settings_update));
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void theLocationCardAsksOnlyWhenNotGranted() throws Exception {
        open();
        assertEquals("去开启", text(R.id.settings_location, R.id.strip_describe));
        click(activity.findViewById(R.id.settings_location));
        // The request code is kept so that a granted result can be fed back to the activity.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;

        // The grant is recorded on the application shadow first, so the activity finds the
        // permission held when it handles the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("已开启", text(R.id.settings_location, R.id.strip_describe));

        // A fresh activity sees the permission already granted, so clicking the card requests
        // nothing.
        open();
        click(activity.findViewById(R.id.settings_location));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aPostedLanguageBeanSetsTheTitlesAgain() {
        open();
        // English is saved and applied before the post, so the LanguageBean makes the activity
        // reload its titles in English. The checks follow the post with no wait.
        LanguageUtil.getInstance().saveLanguage(activity, Locale.ENGLISH);
        LanguageUtil.getInstance().applyLanguage(activity);
        EventBus.getInstance().post(LanguageSettingsActivity.class, new LanguageBean());

        assertEquals("Settings", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Check for updates", text(R.id.settings_update, R.id.strip_title));
        assertEquals("Turn on", text(R.id.settings_location, R.id.strip_describe));
    }

    @Test
    public void withAdsOnItShowsTheBannerOfTheTypeTheBackendNames() throws Exception {
        PreferenceHelper.putInt(RuntimeEnvironment.getApplication(), "KEY_AD_SWITCH", 1);
        // For each ad type, one report naming that vendor and exactly one banner view are expected
        // after startBackend.
        for (String type : new String[]{"csj", "gdt"}) {
            startBackend("ad_type", type);
            open();
            waitFor(() -> backend.getAdReports().size() == 1);
            assertEquals(type, backend.getAdReports().get(0).get("vendor"));
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.settings_banner_container)).getChildCount());
        }
    }

    @Test
    public void theUnitScreenSetsTheTemperatureUnitAndAboutShowsTheVersion() {
        CompanySettingsActivity unit = Robolectric.buildActivity(CompanySettingsActivity.class).setup().get();
        // formatTemperature takes a Celsius value. After Fahrenheit is chosen, 26 becomes 26 × 9 /
        // 5 + 32 = 78.8, shown rounded as 79°F.
        assertEquals("26°C", WeatherUtils.formatTemperature(26));
        unit.findViewById(R.id.unit_fahrenheit).performClick();
        assertEquals("79°F", WeatherUtils.formatTemperature(26));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about screen shows version 1, the value the update checks compare against.
        assertEquals("版本 1", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
