/*
 * Handles the main activity's message codes. Code 2 retries binding the remote service once a
 * second while it is unbound and fewer than three attempts are counted. Code 4 shows a promo
 * dialog and schedules the promo helper when the configured package is not installed; otherwise it
 * records an open event and binds the service if needed.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;

import app.theme.the.road.not.taken.traintravel.ThemeMainActivity;

public class ActivityMessageHandler extends Handler {
    final ThemeMainActivity activity;

    public ActivityMessageHandler(ThemeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Once the connection callback has set remoteService, this check fails and the
                // retry chain stops without re-posting.
                if (activity.remoteService == null) {
                    activity.bindRemoteService();
                    ThemeMainActivity.incrementRetryCount(activity);
                    // The count is incremented before this test, so the loop is bounded even if
                    // binding never succeeds.
                    if (ThemeMainActivity.getRetryCount(activity) < 3) {
                        ThemeMainActivity.getHandler(activity).sendEmptyMessageDelayed(2, 1000);
                    }
                }
                break;

            case 4:
                // RemoteConfigListener sends code 4 after setting the package, button and message
                // text that these getters read.
                if (!AppSetup.isAppInstalled(activity, ThemeMainActivity.getRemotePackage(activity))) {
                    ThemeMainActivity.getPromoDialog(activity).show(ThemeMainActivity.getButtonText(activity), ThemeMainActivity.getMessageText(activity));
                    EventStats.onEvent(activity, "open", "0");

                    PromoHelper.init(activity);
                    PromoHelper.schedule(activity);
                } else {
                    EventStats.onEvent(activity, "open", "1");
                    if (activity.remoteService == null) {
                        activity.bindRemoteService();
                    }
                }
                break;
        }
    }
}
