/*
 * On each broadcast it checks whether a network or GPS provider is enabled and, if one is, removes
 * the location-set entry from the settings screen.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import app.theme.the.road.not.taken.traintravel.WeatherSettingsActivity;
import app.theme.weather.R;

/**
 * Registered while location services are off; once they are on, the "location set" entry goes.
 */
public class LocationStateReceiver extends BroadcastReceiver {

    final WeatherSettingsActivity activity;

    public LocationStateReceiver(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Preference locationSet = activity.findPreference(activity.getString(R.string.pref_key_location_set));
        // Once the entry is removed it is null, so later broadcasts do nothing; while location
        // stays off, the entry stays on the screen.
        if (locationSet != null && PrefsHelper.isLocationEnabled(context)) {
            activity.getPreferenceScreen().removePreference(locationSet);
        }
    }
}
