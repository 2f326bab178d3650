package app.listeners;

import app.theme.the.road.not.taken.traintravel.fRcPXrService;

public class ServiceRunnable implements Runnable {
    final fRcPXrService.WallpaperEngine task;

    public ServiceRunnable(fRcPXrService.WallpaperEngine task) {
        this.task = task;
    }

    @Override
    public void run() {
        fRcPXrService.WallpaperEngine.redrawEngine(task);
    }
}
