/*
 * Caches typefaces loaded from assets, keyed by file name, for the life of the process.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {

    /**
     * Never cleared, and reached only inside the synchronized load.
     */
    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Loads a font from assets once; every widget redraw reuses it.
     */
    public static synchronized Typeface load(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            // If the asset is missing this throws, and nothing is cached for that name.
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
