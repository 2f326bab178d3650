/*
 * Lets the user pick the weather city from a name search or from the device location. onCreate
 * wires the search field, the result list and the auto-locate button to listener classes from
 * app.listeners. Those listeners reach this activity's private state through the static accessors
 * below. searchCity hands the typed text to the weather client shared through WeatherStore, with a
 * CityListUpdater bound to this dialog. finish reports RESULT_OK only if setCitySelected(true) ran
 * before it, and onDestroy drops the handler's pending messages of what 0.
 */
package app.theme.the.road.not.taken.traintravel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.ArrayList;

import app.listeners.CityListUpdater;
import app.listeners.DelayedSearchHandler;
import app.listeners.PrefsHelper;
import app.listeners.SearchTextWatcher;
import app.listeners.ThemeItemClickListener;
import app.listeners.WeatherCityListener;
import app.listeners.WeatherStore;
import app.theme.weather.R;

/**
 * Finds the weather city: by name as the user types, or from the device location. A picked
 * city goes back to the settings screen as a broadcast.
 */
public class CitySearchDialog extends Activity {

    /**
     * Holds the search results; it is created in onCreate, so getCityAdapter returns null before
     * that.
     */
    private CityAdapter cityAdapter;
    /**
     * Created in onCreate; onDestroy removes only its messages with what 0, so any other queued
     * message survives the activity.
     */
    private DelayedSearchHandler searchHandler;
    /**
     * Chooses the result code in finish; it stays false unless some listener calls
     * setCitySelected.
     */
    private boolean citySelected;

    /**
     * Static accessors let the listener classes in app.listeners read or set the private fields of
     * a given dialog.
     */
    public static CityAdapter getCityAdapter(CitySearchDialog dialog) {
        return dialog.cityAdapter;
    }

    public static DelayedSearchHandler getSearchHandler(CitySearchDialog dialog) {
        return dialog.searchHandler;
    }

    public static void searchCity(CitySearchDialog dialog, String text) {
        // Each call starts a new search on the shared client and gives the results to a fresh
        // CityListUpdater for this dialog; nothing here cancels an earlier search that is still
        // running.
        WeatherStore.getInstance(dialog).getClient().searchCity(text, new CityListUpdater(dialog));
    }

    public static void setCitySelected(CitySearchDialog dialog, boolean selected) {
        dialog.citySelected = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_search);
        // The adapter and the handler are built before the text watcher and the item listener that
        // use them are attached.
        cityAdapter = new CityAdapter(this);
        searchHandler = new DelayedSearchHandler(this);
        ((EditText) findViewById(R.id.search_text)).addTextChangedListener(new SearchTextWatcher(this));
        ListView list = (ListView) findViewById(R.id.city_list);
        list.setAdapter(cityAdapter);
        list.setOnItemClickListener(new ThemeItemClickListener(this));
        findViewById(R.id.auto_locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is made on every click; it holds nothing but the dialog.
                new AutoLocateHelper(CitySearchDialog.this).locate();
            }
        });
    }

    @Override
    public void finish() {
        // Back also ends in finish, so leaving without a selection yields RESULT_CANCELED.
        setResult(citySelected ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a queued delayed search so that it cannot run against the destroyed activity.
        searchHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * The cities found, shown as "name, country"; a row's value is the stored form "name,id".
     */
    public static class CityAdapter extends ArrayAdapter<City> {

        CityAdapter(Context context) {
            // Starts with an empty list, which the adapter fills and clears later.
            super(context, android.R.layout.simple_list_item_1, new ArrayList<City>());
        }

        public String getCityId(int position) {
            // Joins name and id with a bare comma: a city Paris with id 2988507 gives
            // "Paris,2988507", while getView shows "name, country" instead.
            return getItem(position).getName() + "," + getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The simple_list_item_1 row is a TextView, so the cast holds; the text the superclass
            // set from toString is then replaced.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setText(getItem(position).getName() + ", " + getItem(position).getCountry());
            return view;
        }
    }

    /**
     * Finds the city of the device location; WeatherCityListener stores and announces it.
     */
    public static class AutoLocateHelper {

        private final CitySearchDialog dialog;

        AutoLocateHelper(CitySearchDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Hands the dialog out as a Context, for WeatherCityListener.
         */
        public Context getContext() {
            return dialog;
        }

        public static void showMessage(Context context, int resId) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }

        void locate() {
            // With location turned off in the preferences, only a short message is shown and no
            // lookup starts.
            if (!PrefsHelper.isLocationEnabled(dialog)) {
                showMessage(dialog, R.string.weather_no_location);
                return;
            }
            // The long toast stays up while the lookup runs and is passed to WeatherCityListener
            // together with the application context.
            Toast toast = Toast.makeText(dialog, R.string.weather_locating, Toast.LENGTH_LONG);
            toast.show();
            try {
                WeatherStore.getInstance(dialog).getClient().searchCityByLocation(WeatherClient.createDefaultCriteria(),
                        new WeatherCityListener(this, toast, dialog.getApplicationContext()));
            } catch (LocationProviderNotFoundException e) {
                // Without a location provider the locating toast is withdrawn, and the same
                // no-location message is shown as for the disabled setting.
                toast.cancel();
                showMessage(dialog, R.string.weather_no_location);
            }
        }
    }
}
