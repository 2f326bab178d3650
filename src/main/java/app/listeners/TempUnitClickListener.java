/*
 * The unit that the activity returns is the one written into the store that the widget and the
 * service read. The entry's icon always shows the unit just chosen.
 */
package app.listeners;

import android.preference.Preference;

import app.theme.the.road.not.taken.traintravel.WeatherSettingsActivity;
import app.theme.the.road.not.taken.traintravel.WeatherWidgetProvider;
import app.theme.weather.R;

/**
 * Switches the temperature unit between C and F, stores it and redraws the widget in it.
 */
public class TempUnitClickListener implements Preference.OnPreferenceClickListener {

    final WeatherSettingsActivity activity;

    public TempUnitClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only a current "C" turns into F; F or any other value, including none, turns into C.
        boolean celsius = !"C".equals(WeatherSettingsActivity.getTemperatureUnit(activity));
        String unit = WeatherSettingsActivity.setTemperatureUnit(activity, celsius ? "C" : "F");
        // The unit is stored again under the shared key so the widget and the service see it.
        PrefsHelper.put(activity.getContentResolver(), PrefsHelper.KEY_TEMP_UNIT, unit);
        preference.setIcon(celsius ? R.drawable.temp_unit_c : R.drawable.temp_unit_f);
        WeatherWidgetProvider.redrawWidget(activity);
        return true;
    }
}
