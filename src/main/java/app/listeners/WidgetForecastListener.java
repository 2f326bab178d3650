/*
 * Receives forecast results for the weather widget. A forecast is saved to WeatherStore and the
 * load state set to succeeded, while API or connection errors set it to failed. Every path then
 * rebuilds the views with getViews and pushes them, so the widget redraws on each outcome.
 */
package app.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.road.not.taken.traintravel.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

public final class WidgetForecastListener implements WeatherClient.ForecastWeatherEventListener {

    final Context context;

    public WidgetForecastListener(Context context) {
        this.context = context;
    }

    @Override
    public void onWeatherRetrieved(WeatherForecast forecast) {
        // The forecast is saved before the views are rebuilt, so any read of the store inside
        // getViews sees it.
        WeatherStore.getInstance(context).saveForecast(forecast);
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.SUCESSED);
        // push data as default views again
        RemoteViews views = WeatherWidgetProvider.getViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        // push data as default views again
        RemoteViews views = WeatherWidgetProvider.getViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }

    @Override
    public void onConnectionError(Throwable t) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        // push data as default views again
        RemoteViews views = WeatherWidgetProvider.getViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }
}
