/*
 * Handles the city lookup for the main weather widget through WeatherWidgetProvider, in the same
 * way SmallWidgetCityListener handles the small widget. A non-empty result fetches weather for the
 * first city's id. An empty or null list re-pushes the current views. API and connection errors
 * set the load state to failed before the views are rebuilt and pushed.
 */
package app.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.road.not.taken.traintravel.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public final class WidgetCityListener implements WeatherClient.CityEventListener {

    final Context context;

    public WidgetCityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> city) {
        // Succeeded is set before the size check, so an empty or null list also leaves this state
        // while only the views are redrawn.
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.SUCESSED);
        if (city != null && city.size() > 0) {
            // Only the first entry is used: a list [A, B] updates the widget for A alone.
            WeatherWidgetProvider.fetchWeather(context, city.get(0).getId());
        } else {
            // no data added
            RemoteViews views = WeatherWidgetProvider.getViews(context);
            WeatherWidgetProvider.pushViews(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        // push views again
        RemoteViews views = WeatherWidgetProvider.getViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }

    @Override
    public void onConnectionError(Throwable t) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        // push views again
        RemoteViews views = WeatherWidgetProvider.getViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }
}
