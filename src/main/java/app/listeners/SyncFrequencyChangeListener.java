/*
 * Serves both the sync-frequency list and the location preference on the settings screen. Each
 * change is written into the shared settings store first, and only a list change reschedules.
 */
package app.listeners;

import android.preference.ListPreference;
import android.preference.Preference;

import app.theme.the.road.not.taken.traintravel.WeatherSettingsActivity;
import app.theme.the.road.not.taken.traintravel.WeatherUpdateService;
import app.theme.weather.pref.WeatherLocationPreference;

/**
 * Stores a changed value under the preference's key and shows it as the summary. A new frequency
 * reschedules the weather updates.
 */
public class SyncFrequencyChangeListener implements Preference.OnPreferenceChangeListener {

    final WeatherSettingsActivity activity;

    public SyncFrequencyChangeListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value.toString();
        // The value is written first, so anything that reads the store afterward sees the new
        // value.
        PrefsHelper.put(activity.getContentResolver(), preference.getKey(), stringValue);
        if (preference instanceof ListPreference) {
            ListPreference list = (ListPreference) preference;
            // The summary is the list's label for the value rather than the raw stored value.
            preference.setSummary(list.getEntries()[list.findIndexOfValue(stringValue)]);
            WeatherUpdateService.schedule(activity);
        } else {
            preference.setSummary(WeatherLocationPreference.formatSummary(activity, stringValue));
        }
        // Returning true also lets the preference keep the value itself.
        return true;
    }
}
