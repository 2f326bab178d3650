/*
 * Runs the dialog's city search when message 0 arrives, taking the query text from the message
 * object. SearchTextWatcher posts these messages with a delay, and any other code is ignored.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;

import app.theme.the.road.not.taken.traintravel.CitySearchDialog;

public class DelayedSearchHandler extends Handler {
    final CitySearchDialog dialog;

    public DelayedSearchHandler(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                CitySearchDialog.searchCity(dialog, (String) msg.obj);
                break;
            default:
                break;
        }
    }
}
