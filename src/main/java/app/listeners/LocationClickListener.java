/*
 * A click on the settings entry opens the location settings through the settings activity and
 * reports the click as handled, so no default action follows.
 */
package app.listeners;

import android.preference.Preference;

import app.theme.the.road.not.taken.traintravel.WeatherSettingsActivity;

public class LocationClickListener implements Preference.OnPreferenceClickListener {

    final WeatherSettingsActivity activity;

    public LocationClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WeatherSettingsActivity.launchLocationSettings(activity);
        return true;
    }
}
