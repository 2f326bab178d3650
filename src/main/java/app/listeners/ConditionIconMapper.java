package app.listeners;

import app.theme.the.road.not.taken.traintravel.R;

public class ConditionIconMapper {

    /**
     * Maps an OpenWeatherMap condition id (2xx storm, 3xx drizzle, 5xx rain, 6xx snow, 7xx fog,
     * 800 clear, 80x clouds) to its icon; the id decides, the condition name is its label, and an
     * id outside those groups shows clouds.
     */
    public static int getIconRes(String condition, int weatherId) {
        switch (weatherId / 100) {
            case 2:
                return R.drawable.weather_storm;
            case 3:
            case 5:
                return R.drawable.weather_rain;
            case 6:
                return R.drawable.weather_snow;
            case 7:
                return R.drawable.weather_fog;
            case 8:
                return weatherId == 800 ? R.drawable.weather_clear : R.drawable.weather_clouds;
        }
        return R.drawable.weather_clouds;
    }
}
