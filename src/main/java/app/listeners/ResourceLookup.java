/*
 * Looks up a resource id by type and name in this app's package; it returns 0 when no such
 * resource exists.
 */
package app.listeners;

import android.content.Context;

public class ResourceLookup {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
