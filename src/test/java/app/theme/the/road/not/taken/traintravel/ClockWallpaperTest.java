/*
 * Robolectric tests of the clock widget, the service behind it and the wallpaper engine. addClock
 * clears rKFcTeProvider's clockIntentSet flag, creates a widget, checks that WeatherUpdateService
 * was started and runs it. face and amPmPixels read the drawn clock bitmap back. The tests cover:
 * the AM/PM mark following the system 12/24 setting, and the click opening a clock app only once
 * one handles ACTION_SHOW_ALARMS. They also cover the minute redraw and the alarm at the stored
 * sync frequency, the service stopping with the last disabled widget, and drawing and recycling in
 * fRcPXrService's engine.
 */
package app.theme.the.road.not.taken.traintravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.listeners.WidgetCounter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The start screen, as in AppStartTest: the widgets size themselves once for all pixel tests.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClockWallpaperTest {

    /**
     * Both fields are built for each test instance, from the application of that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    /** Adds the clock widget and runs the service that its onUpdate starts. */
    private int addClock() {
        // The provider keeps clockIntentSet in a static field; clearing it before each widget lets
        // the second widget in the click test see a clock app added after the first.
        ReflectionHelpers.setStaticField(rKFcTeProvider.class, "clockIntentSet", false);
        int id = shadowOf(manager).createWidget(rKFcTeProvider.class, R.layout.widget_main);
        // Creating the widget must have started WeatherUpdateService; the test fails on any other
        // component.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WeatherUpdateService.class.getName(), started.getComponent().getClassName());
        // Create plus one start command draws the face at once, through scheduleNextUpdate.
        Robolectric.buildService(WeatherUpdateService.class, started).create().startCommand(0, 1);
        return id;
    }

    private Bitmap face(int id) {
        return ((BitmapDrawable) ((ImageView) shadowOf(manager).getViewFor(id).findViewById(R.id.widget)).getDrawable()).getBitmap();
    }

    /** Pixels of the AM/PM colour in the left half, where of that colour only AM/PM is drawn. */
    private int amPmPixels(Bitmap face) {
        // Counts exact colour matches only, so blended edge pixels are left out; one solid pixel
        // is enough for a nonzero count.
        int color = app.getResources().getColor(R.color.ampm_font_color), n = 0;
        for (int x = 0; x < face.getWidth() / 2; x++) {
            for (int y = 0; y < face.getHeight(); y++) {
                n += face.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void clockFaceShowsAmPmOnlyInTwelveHourMode() {
        // 12-hour mode is set before the widget is added, so its first drawing carries AM/PM.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        int id = addClock();
        assertTrue(amPmPixels(face(id)) > 0);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // After switching to 24-hour the face is redrawn directly, without the service.
        rKFcTeProvider.updateWidget(app);
        assertEquals(0, amPmPixels(face(id)));
    }

    @Test
    public void clockClickOpensClockAppOnlyWhereOneExists() {
        View widget = shadowOf(manager).getViewFor(addClock()).findViewById(R.id.widget_clock);
        // No activity handles ACTION_SHOW_ALARMS yet, so no click is set.
        assertFalse(widget.hasOnClickListeners());
        ComponentName clock = new ComponentName("com.android.deskclock", "AlarmsActivity");
        // Registers a clock activity whose filter has ACTION_SHOW_ALARMS in the default category,
        // which implicit activity starts require.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
        IntentFilter filter = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(clock, filter);
        // A new widget, set up while the clock app is present, now carries the click.
        widget = shadowOf(manager).getViewFor(addClock()).findViewById(R.id.widget_clock);
        widget.performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void serviceRedrawsEveryMinuteAndReloadsWeatherAtStoredFrequency() {
        int id = addClock();
        Object drawable = ((ImageView) shadowOf(manager).getViewFor(id).findViewById(R.id.widget)).getDrawable();
        // 61 s covers the one-minute tick; a different drawable object shows that the face was
        // drawn again.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertNotSame(drawable, ((ImageView) shadowOf(manager).getViewFor(id).findViewById(R.id.widget)).getDrawable());

        // 30 minutes should give an interval of 30 × 60000 = 1,800,000 ms.
        Settings.System.putString(app.getContentResolver(), "weather_sync_frequency", "30");
        WeatherUpdateService.schedule(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        assertEquals(30 * 60000L, shadowOf(alarms).getNextScheduledAlarm().interval);
        Settings.System.putString(app.getContentResolver(), "weather_sync_frequency", "-1");
        WeatherUpdateService.schedule(app);
        // "-1" cancels the alarm and sets none in its place.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void lastDisabledWidgetStopsService() {
        // Resetting the count keeps widgets enabled in earlier tests from holding the service
        // alive.
        ReflectionHelpers.setStaticField(WidgetCounter.class, "count", 0);
        new rKFcTeProvider().onEnabled(app);
        new WeatherWidgetProvider().onEnabled(app);
        new rKFcTeProvider().onDisabled(app);
        // With one widget still enabled, nothing is stopped.
        assertNull(shadowOf(app).getNextStoppedService());
        new WeatherWidgetProvider().onDisabled(app);
        assertEquals(WeatherUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void wallpaperDrawsOnShowAndRecyclesOnDestroy() {
        fRcPXrService service = Robolectric.buildService(fRcPXrService.class).create().get();
        // A 400×700 bitmap receives whatever the engine draws through lockCanvas.
        final Bitmap surface = Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888);
        // The proxy holder answers lockCanvas with a canvas on that bitmap and returns null for
        // every other method.
        final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(surface) : null);
        // A subclass so that getSurfaceHolder hands out the proxy.
        fRcPXrService.WallpaperEngine engine = service.new WallpaperEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        engine.onCreate(holder);
        // While hidden, the engine draws nothing, so the top-left pixel stays transparent 0.
        engine.onVisibilityChanged(false);
        assertEquals(0, surface.getPixel(10, 10));
        engine.onVisibilityChanged(true);
        // Once visible, the top-left pixel is opaque 0xFF2E7D32 while the bottom-right one stays
        // 0, so the drawing does not fill the whole surface.
        assertEquals(0xFF2E7D32, surface.getPixel(10, 10));
        assertEquals(0, surface.getPixel(390, 690));
        engine.onDestroy();
        // onDestroy must have recycled the engine's background bitmap.
        assertTrue(engine.background.isRecycled());
    }
}
