package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps every event on the device: one counter per event and value, in the "event_stats"
 * preferences, under the key "event:value".
 */
public class EventStats {

    public static void onEvent(Context context, String event, String value) {
        SharedPreferences prefs = context.getSharedPreferences("event_stats", Context.MODE_PRIVATE);
        String key = event + ":" + value;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        LogUtil.d("EventStats", key);
    }
}
