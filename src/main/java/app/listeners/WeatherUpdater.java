/*
 * update reads the stored city and asks the client for both the forecast and the current
 * conditions. Only the current-conditions result reaches the Callback: true after the weather is
 * saved in WeatherStore, false on any error. The forecast goes to a separate
 * WidgetForecastListener.
 */
package app.listeners;

import android.content.Context;
import android.text.TextUtils;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import app.theme.the.road.not.taken.traintravel.WeatherWidgetProvider;
import app.theme.weather.pref.WeatherLocationPreference;

/**
 * Reloads the weather of the stored city and reports whether the current weather came. With no
 * city stored the weather widget finds the device's city itself.
 */
public class WeatherUpdater implements WeatherClient.WeatherEventListener {

    public interface Callback {
        void onResult(boolean result);
    }

    private final Context context;
    private final Callback callback;

    public WeatherUpdater(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void update() {
        // The stored "name,id" value passes through resolveLocation before it is used.
        String location = WeatherLocationPreference.resolveLocation(PrefsHelper.getLocation(context.getContentResolver()));
        if (TextUtils.isEmpty(location)) {
            WeatherWidgetProvider.loadWeather(context);
            // This path never calls the callback.
            return;
        }
        WeatherClient client = WeatherStore.getInstance(context).getClient();
        WeatherRequest request = new WeatherRequest(location);
        // The two requests run independently, and either may finish first.
        client.getForecastWeather(request, new WidgetForecastListener(context));
        client.getCurrentCondition(request, this);
    }

    @Override
    public void onWeatherRetrieved(CurrentWeather weather) {
        // The weather is saved before reporting, so the callback can read it from the store.
        WeatherStore.getInstance(context).saveWeather(weather);
        callback.onResult(true);
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
        // A failed request leaves the previously saved weather in the store.
        callback.onResult(false);
    }

    @Override
    public void onConnectionError(Throwable t) {
        callback.onResult(false);
    }
}
