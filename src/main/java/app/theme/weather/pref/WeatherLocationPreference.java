package app.theme.weather.pref;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.theme.the.road.not.taken.traintravel.CitySearchDialog;
import app.theme.weather.R;

/**
 * The weather city, stored as "name,id". A click opens the city search; a city picked there
 * arrives as "set_value" and is stored through the change listener, a city found from the device
 * location arrives as "set_automatic_value" (already stored) and only shows.
 */
public class WeatherLocationPreference extends Preference {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("value");
            if ("set_value".equals(intent.getAction())) {
                callChangeListener(value);
            } else {
                setSummary(value);
            }
        }
    };

    public WeatherLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CharSequence formatSummary(Context context, String stored) {
        if (TextUtils.isEmpty(stored)) {
            return context.getString(R.string.weather_location_not_set);
        }
        int comma = stored.lastIndexOf(',');
        return comma < 0 ? stored : stored.substring(0, comma);
    }

    /**
     * The city id of a stored "name,id", or "" when no city is stored.
     */
    public static String resolveLocation(String stored) {
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        return stored.substring(stored.lastIndexOf(',') + 1);
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        IntentFilter filter = new IntentFilter("set_value");
        filter.addAction("set_automatic_value");
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    protected void onClick() {
        getContext().startActivity(new Intent(getContext(), CitySearchDialog.class));
    }
}
