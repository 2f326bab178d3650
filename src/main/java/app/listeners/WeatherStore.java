/*
 * One store per process holds a weather client built for OpenWeatherMap in imperial units,
 * together with the latest current weather and forecast handed to it. getInstance rebuilds the
 * store when it is called with a different application context, which drops the cached weather.
 * Nothing is written to disk, so the cache is empty after the process restarts.
 */
package app.listeners;

import android.content.Context;

import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;

/**
 * The weather client and the last weather it brought, shared by the widget, the service and the
 * settings screen.
 */
public class WeatherStore {

    private static WeatherStore instance;

    private final Context context;
    private final WeatherConfig config = new WeatherConfig();
    /**
     * Stays null when the builder fails.
     */
    private WeatherClient client;
    /**
     * Null until saveWeather is called, and each later save overwrites it.
     */
    private CurrentWeather currentWeather;
    private WeatherForecast forecast;

    private WeatherStore(Context context) {
        this.context = context;
        // The widget converts from Fahrenheit, so every request asks imperial units.
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
        try {
            client = new WeatherClient.ClientBuilder().attach(context)
                    .provider(new OpenweathermapProviderType())
                    .httpClient(StandardHttpClient.class)
                    .config(config)
                    .build();
        } catch (WeatherProviderInstantiationException e) {
            // The failure is logged only in debug builds and is otherwise swallowed, so getClient
            // then returns null.
            LogUtil.d("WeatherStore", "no weather client: " + e);
        }
    }

    public static synchronized WeatherStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Only the application context is kept, so no activity is held.
        if (instance == null || instance.context != app) {
            instance = new WeatherStore(app);
        }
        return instance;
    }

    public WeatherClient getClient() {
        return client;
    }

    public WeatherConfig getConfig() {
        return config;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public WeatherForecast getForecast() {
        return forecast;
    }

    /**
     * Only the latest value is kept, with no history.
     */
    public void saveWeather(CurrentWeather weather) {
        currentWeather = weather;
    }

    public void saveForecast(WeatherForecast weatherForecast) {
        forecast = weatherForecast;
    }
}
