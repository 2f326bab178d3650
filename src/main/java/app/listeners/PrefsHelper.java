package app.listeners;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The weather settings, kept in Settings.System under the keys of the settings screen's
 * preferences (pref_key_*), so the screen, the widget and the service read one store.
 */
public class PrefsHelper {

    public static final String KEY_LOCATION = "weather_location";
    public static final String KEY_TEMP_UNIT = "weather_temp_unit";
    public static final String KEY_SYNC_FREQUENCY = "weather_sync_frequency";

    private static String get(ContentResolver cr, String key, String defaultValue) {
        String value = Settings.System.getString(cr, key);
        return value == null ? defaultValue : value;
    }

    public static void put(ContentResolver cr, String key, String value) {
        Settings.System.putString(cr, key, value);
    }

    /**
     * "name,id" of the chosen city, or null when none is chosen.
     */
    public static String getLocation(ContentResolver cr) {
        return get(cr, KEY_LOCATION, null);
    }

    public static String getTempUnit(ContentResolver cr) {
        return get(cr, KEY_TEMP_UNIT, "F");
    }

    /**
     * Minutes between weather reloads, as the frequency list's value.
     */
    public static String getSyncFrequency(ContentResolver cr) {
        return get(cr, KEY_SYNC_FREQUENCY, "60");
    }

    public static void saveAutoCity(ContentResolver cr, String city) {
        put(cr, KEY_LOCATION, city);
    }

    public static boolean isLocationEnabled(Context context) {
        return getLocationProvider(context) != null;
    }

    /**
     * The enabled network or GPS provider, or null while location services are off.
     */
    public static String getLocationProvider(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * The weather comes in Fahrenheit (imperial units); Celsius is converted from it.
     */
    public static String formatTemp(int fahrenheit, boolean celsius) {
        return String.valueOf(celsius ? Math.round((fahrenheit - 32) * 5 / 9f) : fahrenheit);
    }
}
