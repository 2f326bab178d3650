/*
 * A click on the settings entry asks the weather widget provider for a refresh, with its flag set
 * to true, and reports the click as handled.
 */
package app.listeners;

import android.preference.Preference;

import app.theme.the.road.not.taken.traintravel.WeatherSettingsActivity;
import app.theme.the.road.not.taken.traintravel.WeatherWidgetProvider;

public class ForceSyncClickListener implements Preference.OnPreferenceClickListener {

    final WeatherSettingsActivity activity;

    public ForceSyncClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WeatherWidgetProvider.refreshWidget(activity, true);
        // Returning true marks the click as consumed.
        return true;
    }
}
