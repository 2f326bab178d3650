/*
 * A started, unbound service. Each start command redraws rKFcTeProvider's widget and restarts the
 * minute ticker, and a start carrying ACTION_UPDATE_WEATHER also runs the weather updater. Those
 * weather starts come from a repeating alarm whose PendingIntent schedule and stop both cancel
 * first. Update success redraws WeatherWidgetProvider; failure marks it FAILED before redrawing.
 * The trigger receiver is registered from onCreate to onDestroy, where the ticker also stops.
 */
package app.theme.the.road.not.taken.traintravel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.listeners.PrefsHelper;
import app.listeners.ServiceCallbackListener;
import app.listeners.ServiceStopListener;
import app.listeners.ServiceTickListener;
import app.listeners.UpdateTicker;
import app.listeners.UpdateTrigger;
import app.listeners.WeatherUpdater;

/**
 * Keeps both widgets current while one is on the home screen: the clock every minute and when
 * the time jumps, the weather at the stored sync frequency through a repeating alarm.
 */
public class WeatherUpdateService extends Service {

    /**
     * Tells alarm starts apart from plain starts in onStartCommand.
     */
    static final String ACTION_UPDATE_WEATHER = "app.theme.action.UPDATE_WEATHER";

    /**
     * Each listener gets this service, so ticks, stop requests and update results come back to it.
     */
    private final UpdateTicker ticker = new UpdateTicker(new ServiceTickListener(this));
    private final UpdateTrigger trigger = new UpdateTrigger(new ServiceStopListener(this));
    private final WeatherUpdater updater = new WeatherUpdater(this, new ServiceCallbackListener(this));

    public static void start(Context context) {
        context.startService(new Intent(context, WeatherUpdateService.class));
    }

    public static void stop(Context context) {
        getAlarmManager(context).cancel(getUpdateIntent(context));
        context.stopService(new Intent(context, WeatherUpdateService.class));
    }

    public static void updateAll(Context context) {
        // The start redraws the clock through onStartCommand, while the weather widget is redrawn
        // directly.
        start(context);
        WeatherWidgetProvider.redrawWidget(context);
    }

    /**
     * Replaces the weather alarm with one at the stored frequency, in minutes; "-1" means never.
     */
    public static void schedule(Context context) {
        // Minutes times 60000: "30" gives 1,800,000 ms and "-1" gives -60000; a value that is not
        // a number throws NumberFormatException.
        long period = Long.parseLong(PrefsHelper.getSyncFrequency(context.getContentResolver())) * 60000L;
        PendingIntent operation = getUpdateIntent(context);
        // Cancelled first so that a new frequency or "-1" never leaves the old alarm running.
        getAlarmManager(context).cancel(operation);
        if (period > 0) {
            // The first firing is one period from now; RTC does not wake a sleeping device.
            getAlarmManager(context).setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + period, period, operation);
        }
    }

    public static void handleUpdateSuccess(WeatherUpdateService service) {
        WeatherWidgetProvider.redrawWidget(service);
    }

    public static void handleUpdateFailure(WeatherUpdateService service) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        WeatherWidgetProvider.redrawWidget(service);
    }

    /**
     * Draws the clock now and sets the tick for the next minute.
     */
    public static void scheduleNextUpdate(WeatherUpdateService service) {
        rKFcTeProvider.updateWidget(service);
        service.ticker.start();
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getUpdateIntent(Context context) {
        Intent intent = new Intent(context, WeatherUpdateService.class).setAction(ACTION_UPDATE_WEATHER);
        // Request code 0, the same action and no flags give an equal PendingIntent on every call,
        // which is how cancel in stop and schedule finds the alarm set earlier.
        return PendingIntent.getService(context, 0, intent, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(trigger, trigger.getFilter());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleNextUpdate(this);
        if (intent != null && ACTION_UPDATE_WEATHER.equals(intent.getAction())) {
            updater.update();
        }
        // START_STICKY has the system restart the service with a null intent, which the null check
        // above allows for.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(trigger);
        ticker.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
