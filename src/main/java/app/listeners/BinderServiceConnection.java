/*
 * Keeps the main activity's remoteService field in step with the binding: it is set to the
 * binder's interface proxy on connect and cleared on disconnect, with the component name logged
 * only in debug mode. ActivityMessageHandler reads this field to decide whether to bind again.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.the.road.not.taken.traintravel.ThemeMainActivity;

public class BinderServiceConnection implements ServiceConnection {

    final ThemeMainActivity activity;

    public BinderServiceConnection(ThemeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (ThemeMainActivity.isDebug()) {
            LogUtil.d("ThemeMainActivity",
                    "onServiceDisconnected name  == " + name);
        }

        // Clearing to null lets a later message 2 or 4 bind again.
        activity.remoteService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (ThemeMainActivity.isDebug()) {
            LogUtil.d("ThemeMainActivity",
                    "onServiceConnected name  == " + name);
        }

        activity.remoteService = IRemoteService.Stub.asInterface(service);
    }
}
