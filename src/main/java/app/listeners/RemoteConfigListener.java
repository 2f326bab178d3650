/*
 * Parses the remote config JSON into the main activity's package, button and message fields and
 * saves the package, then posts message 4 to the activity's handler. A missing key throws inside
 * the try, so code 4 is not sent. For example, if "pkg" is present but "btn" is missing, the
 * package is still set and saved.
 */
package app.listeners;

import app.theme.the.road.not.taken.traintravel.ThemeMainActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class RemoteConfigListener implements Response.Listener {

    final ThemeMainActivity activity;

    public RemoteConfigListener(ThemeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((JSONObject) response);
    }

    public void parseResponse(JSONObject result) {
        try {
            ThemeMainActivity.setRemotePackage(activity, result.getString("pkg"));
            PackageStore.savePackage(activity.getApplicationContext(), ThemeMainActivity.getRemotePackage(activity));

            ThemeMainActivity.setButtonText(activity, result.getString("btn"));
            ThemeMainActivity.setMessageText(activity, result.getString("txt"));

            // Posted last so the handler sees all three fields already set.
            ThemeMainActivity.getHandler(activity).sendEmptyMessage(4);
        } catch (Exception e) {
        }
    }
}
