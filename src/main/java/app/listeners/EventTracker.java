/*
 * Holds one tracker bound to the application context and turns each user action it exposes into a
 * counted EventStats event.
 */
package app.listeners;

import android.content.Context;

/**
 * The user actions that the main screen counts, each an EventStats event.
 */
public class EventTracker {

    private static EventTracker instance;
    private final Context context;

    private EventTracker(Context context) {
        this.context = context;
    }

    public static synchronized EventTracker getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Only the application context is stored, so no activity is held; a call with a different
        // application context builds a new tracker.
        if (instance == null || instance.context != app) {
            instance = new EventTracker(app);
        }
        return instance;
    }

    public void onThemeClicked() {
        EventStats.onEvent(context, "theme", "click");
    }

    public void onPageDragging() {
        EventStats.onEvent(context, "page", "dragging");
    }

    public void onPageSettling() {
        EventStats.onEvent(context, "page", "settling");
    }
}
