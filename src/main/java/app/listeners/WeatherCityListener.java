/*
 * Handles auto-locate results for the city search dialog. When at least one city is returned, it
 * broadcasts the first city's name as set_automatic_value to this package and stores it as the
 * automatic city. An empty or null list or an API error shows the no-data message, and a
 * connection error shows the no-network message.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.theme.the.road.not.taken.traintravel.CitySearchDialog;
import app.theme.weather.R;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class WeatherCityListener implements WeatherClient.CityEventListener {
    final CitySearchDialog.AutoLocateHelper dialogHelper;
    final Toast toast;
    final Context context;

    public WeatherCityListener(CitySearchDialog.AutoLocateHelper dialogHelper, Toast toast, Context context) {
        this.dialogHelper = dialogHelper;
        this.toast = toast;
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        if (cities != null && cities.size() > 0) {
            // The toast passed in is cancelled only on success. The failure paths show their
            // message through showMessage instead.
            toast.cancel();
            Intent intent = new Intent("set_automatic_value")
                    .putExtra("value", cities.get(0).getName())
                    .setPackage(context.getPackageName());
            // The broadcast goes out through the helper's context, while the package name comes
            // from the listener's own context.
            dialogHelper.getContext().sendBroadcast(intent);
            // Name and id are joined with a comma: a city named Oslo with id 42 is saved as
            // "Oslo,42".
            PrefsHelper.saveAutoCity(context.getContentResolver(), cities.get(0).getName() + "," + cities.get(0).getId());
        } else {
            CitySearchDialog.AutoLocateHelper.showMessage(context, R.string.weather_no_data);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
        CitySearchDialog.AutoLocateHelper.showMessage(context, R.string.weather_no_data);
    }

    @Override
    public void onConnectionError(Throwable t) {
        CitySearchDialog.AutoLocateHelper.showMessage(context, R.string.weather_no_network);
    }
}
