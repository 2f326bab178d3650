/*
 * Drives the app from launch in a single Robolectric test. It opens ThemeMainActivity with a
 * stored automatic city and waits up to about two seconds for the remote config to set the remote
 * package. It renders the main screen and the latest dialog to PNG files. It then creates both
 * widgets, runs WeatherUpdateService from the next recorded service start, and saves each widget's
 * bitmap under target/start.
 */
package app.theme.the.road.not.taken.traintravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.listeners.PrefsHelper;
import stubs.WeatherServer;

/** The start command: the app in Robolectric with the stand-ins; it saves what each screen shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {

    @Test
    public void appStartsWithItsScreenAndWidgets() throws Exception {
        WeatherServer.ensureRunning();
        // Stores a city in the "name,id" form before anything starts.
        PrefsHelper.saveAutoCity(RuntimeEnvironment.getApplication().getContentResolver(), "Paris,2988507");
        ThemeMainActivity activity = Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
        assertNotNull(ouuvApp.getInstance());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Two pages, one for each entry of PAGES.
        assertEquals(2, pager.getAdapter().getCount());
        // At most 40 rounds of 50 ms, about two seconds; Volley answers on its own threads, so
        // each round idles the main looper to run the posted reply.
        for (int i = 0; i < 40 && ThemeMainActivity.getRemotePackage(activity) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // Relies on setup() having laid out the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        save(screen, new File(dir, "main.png"));
        // Expects the reply to have opened a dialog; with none, getLatestDialog is null and this
        // line fails.
        View promo = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Bitmap dialog = Bitmap.createBitmap(promo.getWidth(), promo.getHeight(), Bitmap.Config.ARGB_8888);
        promo.draw(new Canvas(dialog));
        save(dialog, new File(dir, "promo.png"));
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        int clock = shadowOf(manager).createWidget(rKFcTeProvider.class, R.layout.widget_main);
        int weather = shadowOf(manager).createWidget(WeatherWidgetProvider.class, R.layout.widget_main_2);
        // Runs the service with the recorded start intent: create, then one start command with id
        // 1.
        Robolectric.buildService(WeatherUpdateService.class, shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        save(widgetBitmap(shadowOf(manager).getViewFor(clock), R.id.widget), new File(dir, "clock_widget.png"));
        save(widgetBitmap(shadowOf(manager).getViewFor(weather), R.id.widget_2), new File(dir, "weather_widget.png"));
        System.out.println("start: saved main.png, promo.png, clock_widget.png, weather_widget.png in " + dir.getAbsolutePath());
    }

    private static Bitmap widgetBitmap(View widget, int imageId) {
        // The widget's drawing sits as a BitmapDrawable in the given ImageView; the casts fail
        // otherwise.
        return ((BitmapDrawable) ((ImageView) widget.findViewById(imageId)).getDrawable()).getBitmap();
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        // try-with-resources closes the stream even if compress throws; the quality 100 has no
        // effect on PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
