/*
 * Robolectric tests of the main screen with WeatherServer running. They cover the pager pages and
 * their counted events, theme clicks, pull to refresh, the category filter, and what the remote
 * config reply does. Events are read back from the event_stats preferences, where each key holds a
 * count. The config reply comes from the file named by the stub.config system property, which is
 * cleared after each test. Volley answers on its own threads, so tests that wait for a reply sleep
 * and idle the main looper through awaitReply.
 */
package app.theme.the.road.not.taken.traintravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.listeners.BaseThemeFragment;
import app.listeners.ThemeCategoryFragment;
import app.listeners.ThemeListFragment;
import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String PROMOTED = "app.launcher.trainworld";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Every test needs WeatherServer up before the activity sends its config request.
        WeatherServer.ensureRunning();
    }

    @After
    public void defaultConfig() {
        // Cleared so that a config set by one test does not reach the next.
        System.clearProperty("stub.config");
    }

    private ThemeMainActivity open() {
        return Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
    }

    /** Lets Volley's threads answer, then runs what they posted. */
    private static void awaitReply() throws InterruptedException {
        // 20 rounds of 50 ms, one second in all; unlike the loop in AppStartTest, this one has no
        // early exit.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int count(String key) {
        // A missing key reads as 0, so a count of 1 means exactly one event.
        return app.getSharedPreferences("event_stats", Context.MODE_PRIVATE).getInt(key, 0);
    }

    private BaseThemeFragment page(ThemeMainActivity activity, int position) {
        // FragmentPagerAdapter tags each fragment as "android:switcher:" + pager id + ":" +
        // position, so position 1 ends in ":1".
        return (BaseThemeFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private void install(String packageName) {
        // A PackageInfo with only the name set is enough for the package manager to report the
        // package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void config(String json) throws Exception {
        // Written as UTF-8 to a temporary file, whose path stub.config then names.
        File file = File.createTempFile("config", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("stub.config", file.getPath());
    }

    @Test
    public void pagerHoldsListAndCategoriesAndCountsDragAndSettle() {
        ThemeMainActivity activity = open();
        assertTrue(page(activity, 0) instanceof ThemeListFragment);
        assertTrue(page(activity, 1) instanceof ThemeCategoryFragment);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.beginFakeDrag();
        // A 300 px drag to the left causes one dragging state and, on release, one settling state.
        pager.fakeDragBy(-300);
        pager.endFakeDrag();
        assertEquals(1, count("page:dragging"));
        assertEquals(1, count("page:settling"));
    }

    @Test
    public void themeClickClearsNewMarkOpensMarketAndCountsEvenWhenLaunchFails() {
        ThemeMainActivity activity = open();
        GridView grid = (GridView) page(activity, 0).getView().findViewById(R.id.grid);
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid);
        // The first theme carries the NEW mark before it is clicked.
        assertTrue(first.getText().toString().endsWith("NEW"));
        first.performClick();
        // After the click the mark is gone.
        assertEquals("Night Train", ((TextView) grid.getAdapter().getView(0, null, grid)).getText());
        Intent market = shadowOf(app).getNextStartedActivity();
        // The market intent has host details and the theme's package in its id parameter.
        assertEquals("details", market.getData().getHost());
        assertEquals("app.theme.train.night", market.getData().getQueryParameter("id"));
        // From here on, starting an activity throws, yet the second click is still counted, giving
        // 2.
        shadowOf(app).checkActivities(true);
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(2, count("theme:click"));
    }

    @Test
    public void pullToRefreshReloadsEndsSpinnerAndToasts() {
        ThemeMainActivity activity = open();
        BaseThemeFragment list = page(activity, 0);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getView().findViewById(R.id.refresh);
        // The spinner is set by hand so the test can see onRefresh turn it off.
        refresh.setRefreshing(true);
        list.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isRefreshing());
        assertEquals(activity.getString(R.string.loading_new_theme_list), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoriesPageShowsSelectedCategory() {
        ThemeMainActivity activity = open();
        BaseThemeFragment categories = page(activity, 1);
        ((Spinner) categories.getView().findViewById(R.id.category)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) categories.getView().findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Mountain Line\nNEW", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
    }

    @Test
    public void missingPackageGetsPromoAndComesBackLater() throws Exception {
        ThemeMainActivity activity = open();
        awaitReply();
        // PROMOTED is not installed, so the reply shows the promo dialog with its button text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Get it", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm)).getText());
        // open:0 counts the open while the package is missing, and the name is stored under pkg in
        // remote_package.
        assertEquals(1, count("open:0"));
        assertEquals(PROMOTED, app.getSharedPreferences("remote_package", Context.MODE_PRIVATE).getString("pkg", null));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next alarm's intent targets ThemeMainActivity.
        assertEquals(ThemeMainActivity.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // With the package missing, nothing is bound.
        assertNull(activity.remoteService);
    }

    @Test
    public void installedPackageIsCountedAndItsServiceBound() throws Exception {
        install(PROMOTED);
        // Binds to PROMOTED's Remote component get a Binder, so the connection completes.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(PROMOTED, "Remote"), new Binder());
        ThemeMainActivity activity = open();
        awaitReply();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, count("open:1"));
        assertNotNull(activity.remoteService);
        // The bind intent is recorded as a started service and carries the promoted package.
        assertEquals(PROMOTED, shadowOf(app).getNextStartedService().getPackage());
    }

    @Test
    public void unansweredBindIsRetriedThreeTimesAtMost() throws Exception {
        install(PROMOTED);
        // Binds for the IRemoteService action fail, so every retry goes unanswered.
        shadowOf(app).declareActionUnbindable("app.listeners.IRemoteService");
        ThemeMainActivity activity = open();
        awaitReply();
        // Ten seconds of looper time lets the retry messages run out.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(3, ThemeMainActivity.getRetryCount(activity));
        // Four connections: the first bind plus three retries.
        assertEquals(4, shadowOf(app).getBoundServiceConnections().size());
        assertNull(activity.remoteService);
    }

    @Test
    public void replyAfterLeavingOrWithoutKeyOrNoReplyShowsNothing() throws Exception {
        // Held back, the reply comes only once the screen is gone.
        ouuvApp.getRequestQueue().stop();
        // Built and destroyed while the queue is stopped, so any reply can arrive only after
        // onDestroy.
        Robolectric.buildActivity(ThemeMainActivity.class).setup().destroy();
        ouuvApp.getRequestQueue().start();
        awaitReply();
        // Second case: a config holding only pkg and btn.
        config("{\"pkg\": \"" + PROMOTED + "\", \"btn\": \"Get it\"}");
        open();
        awaitReply();
        // Third case: the property names a file that does not exist.
        System.setProperty("stub.config", "/no/such/file");
        open();
        awaitReply();
        assertNull(ShadowDialog.getLatestDialog());
        SharedPreferences events = app.getSharedPreferences("event_stats", Context.MODE_PRIVATE);
        // None of the three cases counted an open.
        assertFalse(events.contains("open:0") || events.contains("open:1"));
    }
}
