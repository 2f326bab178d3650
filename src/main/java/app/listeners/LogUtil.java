package app.listeners;

import android.util.Log;

public class LogUtil {

    /**
     * Set by AppSetup from the application's debuggable flag; release builds log nothing.
     */
    static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
