package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ticks once at the start of the next minute; start() again for the tick after.
 */
public class UpdateTicker extends Handler {

    public interface Listener {
        void onTick(int id);
    }

    private final Listener listener;
    private int ticks;

    public UpdateTicker(Listener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void start() {
        removeMessages(0);
        sendEmptyMessageDelayed(0, 60000 - System.currentTimeMillis() % 60000);
    }

    public void stop() {
        removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        listener.onTick(++ticks);
    }
}
