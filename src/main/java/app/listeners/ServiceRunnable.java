/*
 * Runnable that asks the given wallpaper engine to redraw through the static redrawEngine, so a
 * redraw can be posted as a task.
 */
package app.listeners;

import app.theme.the.road.not.taken.traintravel.fRcPXrService;

public class ServiceRunnable implements Runnable {
    final fRcPXrService.WallpaperEngine engine;

    public ServiceRunnable(fRcPXrService.WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        fRcPXrService.WallpaperEngine.redrawEngine(engine);
    }
}
