package app.listeners;

import android.app.Application;

public class AppInitializer {

    /**
     * Binds the event tracker to the application context before any screen asks for it.
     */
    public void init(Application app) {
        EventTracker.getInstance(app);
    }
}
