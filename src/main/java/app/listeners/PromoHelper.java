/*
 * init stamps the time of a showing in the "promo" preferences. schedule reads that stamp and sets
 * an alarm that starts the calling activity's class one day after it.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Brings the promo back later: an alarm reopens the activity that showed it, a day after the
 * last showing.
 */
public class PromoHelper {

    public static void init(Activity activity) {
        activity.getSharedPreferences("promo", Context.MODE_PRIVATE).edit()
                .putLong("shown", System.currentTimeMillis()).apply();
    }

    public static void schedule(Activity activity) {
        // Without a stamp the default is the current time, so the alarm lands one day after this
        // call.
        long shown = activity.getSharedPreferences("promo", Context.MODE_PRIVATE).getLong("shown", System.currentTimeMillis());
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fixed request code and FLAG_UPDATE_CURRENT give the same PendingIntent each time, so
        // scheduling again replaces the earlier alarm.
        PendingIntent operation = PendingIntent.getActivity(activity, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, and a time already past fires at once.
        alarmManager.set(AlarmManager.RTC, shown + AlarmManager.INTERVAL_DAY, operation);
    }
}
