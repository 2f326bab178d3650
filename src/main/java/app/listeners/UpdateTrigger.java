/*
 * A receiver that forwards every change of time, date or time zone to one listener, without saying
 * which one it was.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Fires when the clock jumps: the time, the date or the time zone was changed.
 */
public class UpdateTrigger extends BroadcastReceiver {

    public interface Listener {
        void onTrigger();
    }

    private final Listener listener;

    public UpdateTrigger(Listener listener) {
        this.listener = listener;
    }

    /**
     * Register the receiver with this filter, because it does not register itself.
     */
    public IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is ignored.
        listener.onTrigger();
    }
}
