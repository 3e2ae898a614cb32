/*
 * Declares an empty view contract for the push-settings presenter.
 */
package com.king.weather.settings.push;

public interface PushSettingsContract {
    interface PushSettingsView {
    }
}
