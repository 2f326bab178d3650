/*
 * Volley error listener for the main activity that only writes a fixed debug line. The error
 * details are not logged and the activity is left untouched.
 */
package app.listeners;

import app.theme.the.road.not.taken.traintravel.ThemeMainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VolleyErrorListener implements Response.ErrorListener {

    final ThemeMainActivity activity;

    public VolleyErrorListener(ThemeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.d("xlb", "onErrorResponse:");
    }
}
