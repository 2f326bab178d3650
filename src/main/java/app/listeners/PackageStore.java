package app.listeners;

import android.content.Context;

public class PackageStore {

    /**
     * Remembers the last remote package the config named.
     */
    public static void savePackage(Context context, String packageName) {
        context.getSharedPreferences("remote_package", Context.MODE_PRIVATE).edit()
                .putString("pkg", packageName).apply();
    }
}
