/*
 * Process-wide Application that publishes itself in a static field on start. It then runs the
 * initializer and setup helpers, creates one shared Volley request queue and caches the package
 * manager. The static getters return null until onCreate has run.
 */
package app.theme.the.road.not.taken.traintravel;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.listeners.AppInitializer;
import app.listeners.AppSetup;

public class ouuvApp extends Application {

    // global instance - published here for static access
    public static ouuvApp instance = null;
    public static PackageManager packageManager = null;

    private AppInitializer initializer = null;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the calls below, because the package manager lookup at the end goes through
        // getInstance().
        instance = this;
        initializer = new AppInitializer();
        initializer.init(this);
        // The single queue handed out by getRequestQueue.
        requestQueue = Volley.newRequestQueue(instance);

        AppSetup.setup(this);

        packageManager = getInstance().getPackageManager();

    }

    // return global instance
    public static ouuvApp getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

}
