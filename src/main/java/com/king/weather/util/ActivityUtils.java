/*
 * Collects one-line screen helpers. They open each settings screen and the About screen by
 * explicit Intent, open an update's download address in whatever app handles it, and hide the soft
 * keyboard before a screen closes.
 */
package com.king.weather.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.king.weather.net.entity.UpdateEntity;
import com.king.weather.settings.AboutActivity;
import com.king.weather.settings.CompanySettingsActivity;
import com.king.weather.settings.LanguageSettingsActivity;
import com.king.weather.settings.push.PushSettingsActivity;

public class ActivityUtils {
    /**
     * Hides the soft keyboard of the screen that is about to close.
     */
    public static void beforeFinish(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException. With no focused
        // view there is no window token, and nothing is hidden.
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Opens the update's download url.
     */
    public static void startUpdate(Context context, UpdateEntity updateEntity) {
        // ACTION_VIEW lets the system choose a handler for the address; if none can handle it,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateEntity.getDownurl())));
    }

    public static void startPushSettings(Context context) {
        // These intents carry no flags, so the caller should be an Activity; starting from another
        // kind of context needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, PushSettingsActivity.class));
    }

    public static void startLanguageSettings(Context context) {
        context.startActivity(new Intent(context, LanguageSettingsActivity.class));
    }

    public static void startCompanySettings(Context context) {
        context.startActivity(new Intent(context, CompanySettingsActivity.class));
    }

    public static void startAbout(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
