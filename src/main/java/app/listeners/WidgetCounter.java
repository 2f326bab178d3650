/*
 * Keeps a static in-memory count of enabled widgets. Enabling adds one. Disabling subtracts one
 * and, once the count is at or below zero, resets it to 0 and stops the update service.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;

import app.theme.the.road.not.taken.traintravel.WeatherUpdateService;

public class WidgetCounter {

    private static int count = 0;

    /**
     * 增加窗口插件计数
     */
    public static void onWidgetEnabled(Context context) {
        count++;
        Log.i("WeatherUpdateService", "onWidgetEnabled count: " + count);
    }

    /**
     * 减少窗口插件计数
     * 当计数器降低到0，停止定时更新服务
     */
    public static void onWidgetDisabled(Context context) {
        count--;
        Log.i("WeatherUpdateService", "onWidgetDisabled count: " + count);
        // Clamping means an extra disable, for example 0 going to -1, still stops the service and
        // leaves the count at 0.
        if (count <= 0) {
            count = 0;
            WeatherUpdateService.stop(context);
        }
    }
}
