/*
 * Robolectric tests, with native graphics, of the weather widget, which draws its content as one
 * bitmap into an ImageView. Tests add a widget through the shadow AppWidgetManager, and the
 * weather comes from the WeatherServer stub. They then check WeatherStore, the private static load
 * state, and the pixels of the drawn image. Before each test the stub is started, and the load
 * state is set back to UNKOWN because it is static and would otherwise carry over between tests.
 */
package app.theme.the.road.not.taken.traintravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;

import com.survivingwithandroid.weather.lib.model.CurrentWeather;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.listeners.ConditionIconMapper;
import app.listeners.PrefsHelper;
import app.listeners.WeatherStore;
import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The start screen, as in AppStartTest: the widgets size themselves once for all pixel tests.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeatherWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    @Before
    public void reset() throws Exception {
        WeatherServer.ensureRunning();
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.UNKOWN);
    }

    private int addWidget() {
        // createWidget makes the provider update the new widget at once; the tests assert on
        // fetched weather straight after this call.
        return shadowOf(manager).createWidget(WeatherWidgetProvider.class, R.layout.widget_main_2);
    }

    private Bitmap image(int id) {
        return ((BitmapDrawable) ((ImageView) shadowOf(manager).getViewFor(id).findViewById(R.id.widget_2)).getDrawable()).getBitmap();
    }

    private CurrentWeather weather() {
        return WeatherStore.getInstance(app).getCurrentWeather();
    }

    private static Object state() {
        // The provider keeps its load state in a static field named loadState, read here by
        // reflection and compared with the LoadState constants.
        return ReflectionHelpers.getStaticField(WeatherWidgetProvider.class, "loadState");
    }

    /**
     * Scans every pixel for an exact ARGB match, so any antialiasing that changes the colour makes
     * the check fail.
     */
    private static boolean contains(Bitmap image, int color) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    private void locationOn(double latitude, double longitude) {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time, so its age at the time of the lookup is close
        // to zero.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    @Test
    public void storedCityShowsItsWeatherAndForecastInStoredUnit() {
        PrefsHelper.saveAutoCity(app.getContentResolver(), "Tokyo,1850147");
        int id = addWidget();
        assertEquals("Tokyo", weather().weather.location.getCity());
        // The stub returns 7 days unless cnt is given, so a count of 3 shows that the widget asks
        // for three days.
        assertEquals(3, WeatherStore.getInstance(app).getForecast().getForecast().size());
        int icon = ConditionIconMapper.getIconRes(weather().weather.currentCondition.getCondition(), weather().weather.currentCondition.getWeatherId());
        Bitmap iconBitmap = BitmapFactory.decodeResource(app.getResources(), icon);
        // The centre pixel of the condition's icon must appear somewhere in the widget image,
        // which shows that this icon was drawn.
        assertTrue(contains(image(id), iconBitmap.getPixel(iconBitmap.getWidth() / 2, iconBitmap.getHeight() / 2)));
        // A copy keeps the old pixels even if the redraw reuses the same bitmap.
        Bitmap fahrenheit = image(id).copy(Bitmap.Config.ARGB_8888, false);
        // The stored forecast is changed in place with no new fetch, so the different image shows
        // that redrawWidget draws from WeatherStore.
        WeatherStore.getInstance(app).getForecast().getForecast(0).forecastTemp.min = -40;
        WeatherWidgetProvider.redrawWidget(app);
        assertFalse(fahrenheit.sameAs(image(id)));
        fahrenheit = image(id).copy(Bitmap.Config.ARGB_8888, false);
        PrefsHelper.put(app.getContentResolver(), PrefsHelper.KEY_TEMP_UNIT, "C");
        WeatherWidgetProvider.redrawWidget(app);
        assertFalse(fahrenheit.sameAs(image(id)));
    }

    @Test
    public void withoutCityFindsDeviceCity() {
        locationOn(48.85, 2.35);
        addWidget();
        assertEquals("Paris", weather().weather.location.getCity());
    }

    @Test
    public void locationOffShowsNoLocationAndErrorsShowNoDataWholeInImage() {
        // With location off and no stored city the widget has nothing to fetch; the state becomes
        // NOPROVIDER and no weather is stored.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        int id = addWidget();
        assertEquals(WeatherWidgetProvider.LoadState.NOPROVIDER, state());
        assertNull(weather());
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.UNKOWN);
        // Id 1 is not in the stub table, so the stub answers 404 and the refresh ends in FAILED.
        PrefsHelper.saveAutoCity(app.getContentResolver(), "Atlantis,1");
        WeatherWidgetProvider.refreshWidget(app, true);
        assertEquals(WeatherWidgetProvider.LoadState.FAILED, state());
        assertNull(weather());
        // A one-pixel column at the left edge must contain no pixel in the text colour, so the
        // no-data text is not cut off at that edge.
        Bitmap leftEdge = Bitmap.createBitmap(image(id), 0, 0, 1, image(id).getHeight());
        assertFalse(contains(leftEdge, app.getResources().getColor(R.color.ampm_font_color)));
    }

    @Test
    public void clickOpensWeatherSettings() {
        shadowOf(manager).getViewFor(addWidget()).findViewById(R.id.widget_weather_2).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherSettingsActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void serviceReloadReportsFailureKeepingClockCurrentAndSuccess() {
        // A clock widget from the other provider, with its own layout, is added to check that it
        // keeps updating after a failed weather load.
        int clock = shadowOf(manager).createWidget(rKFcTeProvider.class, R.layout.widget_main);
        PrefsHelper.saveAutoCity(app.getContentResolver(), "Atlantis,1");
        Intent reload = new Intent(app, WeatherUpdateService.class).setAction(WeatherUpdateService.ACTION_UPDATE_WEATHER);
        Robolectric.buildService(WeatherUpdateService.class, reload).create().startCommand(0, 1);
        assertEquals(WeatherWidgetProvider.LoadState.FAILED, state());
        Object face = ((ImageView) shadowOf(manager).getViewFor(clock).findViewById(R.id.widget)).getDrawable();
        // Advancing 61 seconds passes at least one minute boundary; a new drawable shows that the
        // clock was redrawn after the failure.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertNotSame(face, ((ImageView) shadowOf(manager).getViewFor(clock).findViewById(R.id.widget)).getDrawable());
        PrefsHelper.saveAutoCity(app.getContentResolver(), "Nairobi,184745");
        // A second start command with a new start id on a fresh service loads the now-valid city.
        Robolectric.buildService(WeatherUpdateService.class, reload).create().startCommand(0, 2);
        assertEquals("Nairobi", weather().weather.location.getCity());
    }
}
