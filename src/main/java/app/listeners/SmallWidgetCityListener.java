/*
 * Handles the city lookup for the small weather widget. A non-empty result starts a weather fetch
 * for the first city's id. An empty or null list, an API error or a connection error instead
 * rebuilds and pushes the widget views. Errors set the load state to failed before getViews runs,
 * so the views are built after the state change.
 */
package app.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.road.not.taken.traintravel.SmallWeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public final class SmallWidgetCityListener implements WeatherClient.CityEventListener {

    final Context context;

    public SmallWidgetCityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> city) {
        // The state is set before the size check, so an empty or null list also leaves it at
        // succeeded while only the views are redrawn.
        SmallWeatherWidgetProvider.setLoadState(SmallWeatherWidgetProvider.LoadState.SUCESSED);
        if (city != null && city.size() > 0) {
            // Only the first city is used: a list [A, B] fetches weather for A alone.
            SmallWeatherWidgetProvider.fetchWeather(context, city.get(0).getId());
        } else {
            // no data added
            RemoteViews views = SmallWeatherWidgetProvider.getViews(context);
            SmallWeatherWidgetProvider.pushViews(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
        SmallWeatherWidgetProvider.setLoadState(SmallWeatherWidgetProvider.LoadState.FAILED);
        // push views again
        RemoteViews views = SmallWeatherWidgetProvider.getViews(context);
        SmallWeatherWidgetProvider.pushViews(context, views);
    }

    @Override
    public void onConnectionError(Throwable t) {
        SmallWeatherWidgetProvider.setLoadState(SmallWeatherWidgetProvider.LoadState.FAILED);
        // push views again
        RemoteViews views = SmallWeatherWidgetProvider.getViews(context);
        SmallWeatherWidgetProvider.pushViews(context, views);
    }
}
