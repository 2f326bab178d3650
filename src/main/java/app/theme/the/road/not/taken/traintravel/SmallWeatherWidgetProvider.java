package app.theme.the.road.not.taken.traintravel;

/**
 * The weather widget under the name its small-widget city listener uses; it adds nothing.
 */
public class SmallWeatherWidgetProvider extends WeatherWidgetProvider {
}
