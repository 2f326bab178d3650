/*
 * Receives current weather for the weather widget. Success sets the load state to succeeded and
 * saves the weather to WeatherStore, errors set it to failed, and every path rebuilds and pushes
 * the views.
 */
package app.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.road.not.taken.traintravel.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

public final class WidgetWeatherListener implements WeatherClient.WeatherEventListener {

    final Context context;

    public WidgetWeatherListener(Context context) {
        this.context = context;
    }

    @Override
    public void onWeatherRetrieved(CurrentWeather currentWeather) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.SUCESSED);
        // Here the state is set before saving, whereas the forecast listener saves first. In both,
        // these steps finish before getViews runs.
        WeatherStore.getInstance(context).saveWeather(currentWeather);

        RemoteViews views = WeatherWidgetProvider.getViews(context);
        // Only the success path skips a null views result. The error paths push whatever getViews
        // returns.
        if (views != null) {
            WeatherWidgetProvider.pushViews(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        RemoteViews views = WeatherWidgetProvider.getViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }

    @Override
    public void onConnectionError(Throwable t) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        RemoteViews views = WeatherWidgetProvider.getViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }
}
