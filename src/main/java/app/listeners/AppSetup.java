/*
 * Reads platform facts for the rest of the app: whether this build is debuggable, whether another
 * package is installed, and the store intent that opens a package's page.
 */
package app.listeners;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppSetup {

    public static void setup(Application app) {
        // The debuggable bit of the manifest flags turns LogUtil output on, so release builds stay
        // silent.
        LogUtil.debug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // which becomes false here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The market page of the package; the referrer names the app that sent the user there.
     */
    public static Intent getMarketIntent(String packageName, String appName) {
        // The app name is URL-encoded inside an already encoded referrer, so "My App" becomes
        // utm_source%3DMy%20App, while the package name goes in as given.
        Uri uri = Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + Uri.encode(appName));
        // NEW_TASK lets a context that is not an activity start it.
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
