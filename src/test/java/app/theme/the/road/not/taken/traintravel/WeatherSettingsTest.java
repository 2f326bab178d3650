/*
 * Robolectric tests of WeatherSettingsActivity and the CitySearchDialog it opens, run against the
 * local WeatherServer stub. They cover stored values shown as summaries and icons, the
 * sync-frequency alarm, the unit toggle and forced sync, the widget-configure result, the delayed
 * city search and auto-locate. Preferences are written through PrefsHelper into the content
 * resolver before a screen is opened, because a screen shows what is stored when it is built. The
 * search dialog is always built from the intent the settings screen started, so it gets the same
 * extras a tap would give it.
 */
package app.theme.the.road.not.taken.traintravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.listeners.PrefsHelper;
import app.listeners.WeatherStore;
import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);

    @Before
    public void startServer() throws Exception {
        // ensureRunning starts the server only once per JVM, so calling it before every test costs
        // nothing after the first.
        WeatherServer.ensureRunning();
    }

    private WeatherSettingsActivity open(Intent intent) {
        return Robolectric.buildActivity(WeatherSettingsActivity.class, intent).setup().get();
    }

    /**
     * Looks a preference up by its string-resource key; it gives null once the screen has removed
     * that entry, which the first test relies on.
     */
    private static Preference pref(WeatherSettingsActivity activity, int key) {
        return activity.findPreference(activity.getString(key));
    }

    private static void click(WeatherSettingsActivity activity, int key) {
        // Preference.performClick needs the owning screen, and runs the preference's click
        // handling and any intent it starts, as a tap would.
        pref(activity, key).performClick(activity.getPreferenceScreen());
    }

    /** Opens the city search from the location entry, as a tap does. */
    private CitySearchDialog openSearch(WeatherSettingsActivity settings) {
        click(settings, R.string.pref_key_weather_location);
        // The click only starts an intent; the dialog activity is then built from that intent by
        // hand, because Robolectric does not launch it.
        return Robolectric.buildActivity(CitySearchDialog.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private void locate(CitySearchDialog dialog, double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The provider is enabled and a fix is simulated before the click, so a location is
        // already available when auto-locate asks for one.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(location);
        dialog.findViewById(R.id.auto_locate).performClick();
        // Running the main looper lets the location answer, the network lookup result and the UI
        // updates finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenShowsStoredSettingsAndLocationSetOnlyWhileLocationIsOff() {
        // The frequency is stored in minutes: 180 is shown as "3 hours", and the 15 stored later
        // becomes an alarm interval of 15 × 60000 ms.
        PrefsHelper.put(app.getContentResolver(), PrefsHelper.KEY_SYNC_FREQUENCY, "180");
        // A stored city has the form "name,id"; the summary shows only the part before the comma.
        PrefsHelper.saveAutoCity(app.getContentResolver(), "Tokyo,1850147");
        shadowOf(locationManager).setLocationEnabled(false);
        WeatherSettingsActivity activity = open(null);
        assertEquals("3 hours", pref(activity, R.string.pref_key_sync_frequency).getSummary());
        assertEquals("Tokyo", pref(activity, R.string.pref_key_weather_location).getSummary());
        // No unit is stored in this test, and the icon shown is the Fahrenheit one.
        assertEquals(R.drawable.temp_unit_f, shadowOf(pref(activity, R.string.pref_key_temp_unit).getIcon()).getCreatedFromResId());
        click(activity, R.string.pref_key_location_set);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(locationManager).setLocationEnabled(true);
        // The providers-changed broadcast makes the screen check location again; idling delivers
        // it, and the location-set entry is then gone.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pref(activity, R.string.pref_key_location_set));

        PrefsHelper.saveAutoCity(app.getContentResolver(), null);
        // A fresh screen is opened, so the summary is read from the now-empty store.
        assertEquals(activity.getString(R.string.weather_location_not_set),
                pref(open(null), R.string.pref_key_weather_location).getSummary());
    }

    @Test
    public void frequencyUnitSyncAndDoneWork() {
        PrefsHelper.saveAutoCity(app.getContentResolver(), "London,2643743");
        WeatherSettingsActivity activity = open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        ListPreference sync = (ListPreference) pref(activity, R.string.pref_key_sync_frequency);
        // Calling the change listener directly skips the list dialog. It must store the value,
        // update the summary and schedule a repeating alarm.
        sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "15");
        assertEquals("15", PrefsHelper.getSyncFrequency(app.getContentResolver()));
        assertEquals("15 minutes", sync.getSummary());
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertEquals(15 * 60000L, shadowOf(alarms).getNextScheduledAlarm().interval);

        click(activity, R.string.pref_key_temp_unit);
        assertEquals("C", PrefsHelper.getTempUnit(app.getContentResolver()));
        assertEquals(R.drawable.temp_unit_c, shadowOf(pref(activity, R.string.pref_key_temp_unit).getIcon()).getCreatedFromResId());

        click(activity, R.string.pref_key_sync_force);
        // There is no idle after the click, so the forced sync has put London's weather into
        // WeatherStore by the time the click returns.
        assertEquals("London", WeatherStore.getInstance(app).getCurrentWeather().weather.location.getCity());

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Widget id 7, the one from the configure intent, is bound to the weather provider first,
        // so the update that follows the done click has a widget to draw into.
        shadowOf(widgets).bindAppWidgetId(7, new ComponentName(app, WeatherWidgetProvider.class));
        // The done control is the action bar's custom view. It must return RESULT_OK with the same
        // widget id, finish, and leave a drawn view for widget 7.
        activity.getActionBar().getCustomView().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(widgets).getViewFor(7));
    }

    @Test
    public void citySearchListsTypedCityAndPickingItStoresIt() {
        WeatherSettingsActivity settings = open(null);
        CitySearchDialog dialog = openSearch(settings);
        EditText text = (EditText) dialog.findViewById(R.id.search_text);
        ListView list = (ListView) dialog.findViewById(R.id.city_list);
        // Typing twice checks that the search waits for a pause in typing. Nothing is listed 400
        // ms after the last change, and the stub's prefix match on "bar" gives only Barcelona once
        // 500 ms have passed.
        text.setText("x");
        text.setText("bar");
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        assertEquals(0, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick is given the view of row 0, as a real tap on the first row would be.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Barcelona,3128760", PrefsHelper.getLocation(app.getContentResolver()));
        // The summary on the settings screen that is already open changes without a reopen, and
        // the dialog finishes after the pick.
        assertEquals("Barcelona", pref(settings, R.string.pref_key_weather_location).getSummary());
        assertTrue(dialog.isFinishing());

        dialog = openSearch(settings);
        text = (EditText) dialog.findViewById(R.id.search_text);
        text.setText("lon");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, ((ListView) dialog.findViewById(R.id.city_list)).getAdapter().getCount());
        // Clearing the text empties the list at once, with no looper time passing.
        text.setText("");
        assertEquals(0, ((ListView) dialog.findViewById(R.id.city_list)).getAdapter().getCount());
    }

    @Test
    public void autoLocateStoresAndShowsDeviceCityOrSaysWhyNot() {
        WeatherSettingsActivity settings = open(null);
        CitySearchDialog dialog = openSearch(settings);
        // These are exactly Reykjavik's coordinates in the stub table; the stub's place search
        // matches cities within two degrees.
        locate(dialog, 64.14, -21.9);
        assertEquals("Reykjavik,3413829", PrefsHelper.getLocation(app.getContentResolver()));
        assertEquals("Reykjavik", pref(settings, R.string.pref_key_weather_location).getSummary());

        // No stub city lies within two degrees of (0, -150), so the lookup returns an empty list
        // and the dialog shows the no-data toast.
        locate(dialog, 0, -150);
        assertEquals(app.getString(R.string.weather_no_data), ShadowToast.getTextOfLatestToast());

        // Proxy port 1 sends the weather requests to a port where nothing listens, so the lookup
        // fails with a network error. The finally block restores the stub's port so that later
        // tests can reach it.
        System.setProperty("http.proxyPort", "1");
        try {
            locate(dialog, 64.14, -21.9);
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(WeatherServer.PORT));
        }
        assertEquals(app.getString(R.string.weather_no_network), ShadowToast.getTextOfLatestToast());
    }
}
