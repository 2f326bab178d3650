/*
 * Receives city search results for the search dialog and replaces the adapter's contents with
 * them: clear, add all, then notify so the list redraws. API errors and connection failures do
 * nothing, so the previous list stays on screen.
 */
package app.listeners;

import app.theme.the.road.not.taken.traintravel.CitySearchDialog;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class CityListUpdater implements WeatherClient.CityEventListener {
    final CitySearchDialog dialog;

    public CityListUpdater(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // Clearing first makes each result set replace the last rather than accumulate.
        CitySearchDialog.getCityAdapter(dialog).clear();
        CitySearchDialog.getCityAdapter(dialog).addAll(cities);
        CitySearchDialog.getCityAdapter(dialog).notifyDataSetChanged();
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
    }

    @Override
    public void onConnectionError(Throwable t) {
    }
}
